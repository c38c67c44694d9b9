package com.tencent.android.tpush;

/**
 * Stand-in for XG push's operation callback.
 */
public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
