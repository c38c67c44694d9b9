package tesla.ucmed.com.teslaui.Components.webview;

import com.taobao.weex.ui.component.WXWeb;

/**
 * The app's <web> component, registered in place of Weex's own.
 */
public class TSLWebC extends WXWeb {
}
