/*
 * Callback through which LoginHelper reports whether the whole login, IM plus AV start, succeeded.
 */
package com.tencent.qcloud.suixinbo.presenters.viewinface;

/**
 * 登录回调
 */
public interface LoginView {
    void loginSucc();

    void loginFail();
}
