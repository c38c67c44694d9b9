package tesla.ucmed.com.teslapatch;

import android.content.Context;
import android.content.Intent;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;

import java.util.Map;

import tesla.ucmed.com.teslapatch.upgrade.UpgradeActivity;
import tesla.ucmed.com.teslapatch.upgrade.UpgradeService;

/**
 * Weex module "TSLUpgrade": JS starts a bundle update with the zip's "address" and its "version_code",
 * shown in a dialog screen (upgrade) or from a service over the current page (upgradeInBackground).
 */
public class UpgradeModule extends WXModule {

    public static void init() {
        try {
            WXSDKEngine.registerModule("TSLUpgrade", UpgradeModule.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }

    @JSMethod
    public void upgrade(Map<String, String> params) {
        Context context = mWXSDKInstance.getContext();
        context.startActivity(upgradeIntent(new Intent(context, UpgradeActivity.class), params));
    }

    @JSMethod
    public void upgradeInBackground(Map<String, String> params) {
        Context context = mWXSDKInstance.getContext();
        context.startService(upgradeIntent(new Intent(context, UpgradeService.class), params));
    }

    private static Intent upgradeIntent(Intent intent, Map<String, String> params) {
        return intent.putExtra("address", params.get("address")).putExtra("version_code", params.get("version_code"));
    }
}
