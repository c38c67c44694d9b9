package tesla.ucmed.com.teslaui.Modules;

import com.taobao.weex.WXSDKInstance;

/**
 * Renders a page into an instance at a given size, from JS text or from a URL.
 */
public class RenderUtil {
    public static void Render(String template, int width, int height, WXSDKInstance instance) {
        instance.setSize(width, height);
        instance.render("", template, null, null);
    }

    public static void RenderByUrl(String url, int width, int height, WXSDKInstance instance) {
        instance.setSize(width, height);
        instance.renderByUrl(url, url, null, null);
    }
}
