package com.tencent.ilivesdk;

/** Stand-in for the iLive SDK callback (the iLive SDK is not served). */
public interface ILiveCallBack<T> {
    void onSuccess(T data);

    void onError(String module, int errCode, String errMsg);
}
