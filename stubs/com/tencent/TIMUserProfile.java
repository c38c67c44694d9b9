// Stand-in for the Tencent IM SDK: a user's profile as the in-process server keeps it.
package com.tencent;

public class TIMUserProfile {
    private final String identifier;
    private final String nickName;

    public TIMUserProfile(String identifier, String nickName) {
        this.identifier = identifier;
        this.nickName = nickName;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }
}
