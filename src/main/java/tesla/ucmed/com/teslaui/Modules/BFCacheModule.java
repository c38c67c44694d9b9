package tesla.ucmed.com.teslaui.Modules;

import com.taobao.weex.common.WXModule;

/**
 * Weex module of the page cache; the app only keeps a field of this type.
 */
public class BFCacheModule extends WXModule {
}
