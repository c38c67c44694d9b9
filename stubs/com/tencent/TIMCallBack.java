// Stand-in for the Tencent IM SDK (not served; it talks to a cloud server): a small in-process IM
// server, see com.tencent.ImServer. Only the members the app calls.
package com.tencent;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
