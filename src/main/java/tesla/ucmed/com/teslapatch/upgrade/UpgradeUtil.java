package tesla.ucmed.com.teslapatch.upgrade;

import com.taobao.weex.WXEnvironment;

import java.io.File;

import tesla.ucmed.com.teslaui.util.Bundle_confing;

/**
 * Where a bundle update is downloaded and where it is unzipped (the directory the page host reads bundles from).
 */
public class UpgradeUtil {
    public static String getContext_file() {
        return new File(WXEnvironment.getApplication().getCacheDir(), "upgrade").getAbsolutePath();
    }

    public static String getZip() {
        return "bundle.zip";
    }

    public static String getContext_url() {
        return Bundle_confing.getContext_url();
    }
}
