// Stand-in for the Tencent IM SDK: result callback, called on the main looper.
package com.tencent;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
