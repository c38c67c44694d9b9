package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for UMeng social's share service (a cloud share service and the QQ/WeChat apps): keeps
 * the content; a post starts and then reports the share as not done (code 40000), since no
 * platform can be reached.
 */
public class UMSocialService {
    public static final int ST_CODE_NOT_DONE = 40000;

    private final SocializeEntity entity;

    UMSocialService(String descriptor) {
        entity = new SocializeEntity(descriptor);
    }

    public void setShareContent(String content) {
        entity.shareContent = content;
    }

    public void setShareMedia(UMImage image) {
        entity.shareMedia = image;
    }

    public void postShare(Activity activity, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        if (listener != null) {
            listener.onStart();
            listener.onComplete(platform, ST_CODE_NOT_DONE, entity);
        }
    }
}
