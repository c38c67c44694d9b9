package tesla.ucmed.com.teslaui;

import android.app.Application;

import com.taobao.weex.WXSDKEngine;

/**
 * Starts the Weex engine on the application; call it first in Application.onCreate.
 */
public class WXInti {
    public static void init(Application application) {
        WXSDKEngine.initialize(application);
    }
}
