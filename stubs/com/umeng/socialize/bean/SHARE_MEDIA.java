package com.umeng.socialize.bean;

/**
 * Stand-in for UMeng social's share platforms.
 */
public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
