// Stand-in for the Tencent IM SDK: vendor push token registration.
package com.tencent;

public class TIMOfflinePushToken {
    private String token;
    private long bussid;

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setBussid(long bussid) {
        this.bussid = bussid;
    }
}
