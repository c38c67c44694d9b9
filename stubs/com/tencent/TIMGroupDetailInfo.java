// Stand-in for the Tencent IM SDK: public facts of a group.
package com.tencent;

public class TIMGroupDetailInfo {
    private final String owner;
    private final String introduction;

    public TIMGroupDetailInfo(String owner, String introduction) {
        this.owner = owner;
        this.introduction = introduction;
    }

    public String getGroupOwner() {
        return owner;
    }

    public String getGroupIntroduction() {
        return introduction;
    }
}
