/*
 * Builds one text from title, content and link, attaches an image, and posts it through the UMeng
 * share controller to a chosen platform.
 */
package com.lanrelor.umeng.share.manager;

import android.app.Activity;

import com.lanrelor.umeng.share.UmengConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

/**
 * Hands the share content to the UMeng share service and posts it to one platform.
 */
public class ShareManager {
    private Activity activity;
    private UMSocialService mController;

    public ShareManager(Activity activity) {
        this.activity = activity;
        // The controller is fetched by the configured descriptor, so instances with the same
        // descriptor may share content.
        mController = UMServiceFactory.getUMSocialService(UmengConfig.DESCRIPTOR);
    }

    public void setShareContent(String title, String content, String targetUrl, UMImage image) {
        // Joins the parts with newlines, e.g. "Title\nBody\nhttp-link".
        mController.setShareContent(title + "\n" + content + "\n" + targetUrl);
        mController.setShareMedia(image);
    }

    public void performShare(SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        // The result arrives through the listener; the Activity is passed for the platform's UI.
        mController.postShare(activity, platform, listener);
    }
}
