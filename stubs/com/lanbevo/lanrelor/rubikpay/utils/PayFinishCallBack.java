package com.lanbevo.lanrelor.rubikpay.utils;

/**
 * Stand-in for rubikpay's pay result callback.
 */
public interface PayFinishCallBack {
    void loadFinish(int code);
}
