/*
 * Process-wide singleton that holds the Application context for the IM code. On first creation it
 * starts Foreground tracking and gives the Boxing media picker a Glide-based loader and a
 * single-image config. In the main process it also installs a listener that hands offline push
 * notifications to PushUtil. getContext returns null until newInstance has been called once.
 */
package com.lanrelor.tencent.im;

import android.app.Application;
import android.content.Context;

import com.bilibili.boxing.BoxingMediaLoader;
import com.bilibili.boxing.loader.IBoxingMediaLoader;
import com.bilibili.boxing.model.BoxingManager;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushListener;
import com.tencent.TIMOfflinePushNotification;
import com.tencent.qalsdk.sdk.MsfSdkUtils;
import com.lanrelor.tencent.im.loader.BoxingGlideLoader;
import com.lanrelor.tencent.im.utils.Foreground;
import com.lanrelor.tencent.im.utils.PushUtil;

public class IMContextControl {

    private static Context context;

    private static IMContextControl imContextControl;


    public static final IMContextControl newInstance(Application context){
        // The class lock makes concurrent first calls build only one instance. Later calls return
        // that instance and ignore their Application argument.
        synchronized (IMContextControl.class){
            if (imContextControl == null){
                imContextControl = new IMContextControl(context);}
        }
        return imContextControl;
    }

    private IMContextControl(Application context) {
        Foreground.init(context);
        // The context is kept in a static field so that getContext works without holding the
        // instance.
        IMContextControl.context = context;

        IBoxingMediaLoader loader = new BoxingGlideLoader();
        BoxingMediaLoader.getInstance().init(loader);
        BoxingConfig boxingConfig = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG);
        boxingConfig.needCamera(R.drawable.ico_input_photography).needGif()
                .withMaxCount(9)
                .withMediaPlaceHolderRes(R.drawable.bg_chat_photo_defult)
                .withAlbumPlaceHolderRes(R.drawable.bg_chat_photo_defult)
                .withVideoDurationRes(R.drawable.ico_input_video);
        BoxingManager.getInstance().setBoxingConfig(boxingConfig);

        // The offline-push listener is installed only when this runs in the main process. In any
        // other process no offline push handling is set up.
        if (MsfSdkUtils.isMainProcess(IMContextControl.context))
            TIMManager.getInstance().setOfflinePushListener(new TIMOfflinePushListener() {
                @Override
                public void handleNotification(TIMOfflinePushNotification timOfflinePushNotification) {
                    PushUtil.getInstance().PushOfflineNotify(timOfflinePushNotification);
                }
            });
    }

    public static Context getContext() {
        return context;
    }

}
