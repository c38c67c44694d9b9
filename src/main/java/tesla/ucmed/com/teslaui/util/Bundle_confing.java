package tesla.ucmed.com.teslaui.util;

import com.taobao.weex.WXEnvironment;

import java.io.File;

/**
 * Where page bundles come from: the debug bundle server (web_bundle), the app's assets (assets_bundle) or the
 * directory the hot update unzips into, falling back to the assets (context_bundle).
 */
public class Bundle_confing {
    public static boolean isdebug = false;
    public static String web_url = "";
    public static String use_bundle = "context_bundle";

    public static String getUse_bundle() {
        return isdebug ? "web_bundle" : use_bundle;
    }

    public static String getWeb_js(String url) {
        return web_url.endsWith("/") ? web_url + url : web_url + "/" + url;
    }

    public static String getAssets_js(String url) {
        return url;
    }

    /** The directory the downloaded bundles are unzipped into. */
    public static String getContext_url() {
        return new File(WXEnvironment.getApplication().getFilesDir(), "bundle").getAbsolutePath();
    }

    public static String getContext_url_js(String url) {
        return getContext_url() + File.separator + url;
    }
}
