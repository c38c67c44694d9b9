/* Stand-in for the Weex SDK: keeps the registered modules and components by name (no JS engine or renderer). */
package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.appfram.navigator.WXNavigatorModule;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> sModules = new HashMap<>();
    private static final Map<String, Class<?>> sComponents = new HashMap<>();

    static {
        sModules.put("navigator", WXNavigatorModule.class);
    }

    /**
     * Only the Application is kept here; the SDK's initialize also starts its JS framework and
     * bridge.
     */
    public static void initialize(Application application) {
        WXEnvironment.sApplication = application;
    }

    public static synchronized void registerModule(String name, Class<? extends WXModule> clazz) throws WXException {
        if (name == null || clazz == null) {
            throw new WXException("Invalid module: " + name);
        }
        sModules.put(name, clazz);
    }

    public static synchronized void registerComponent(String type, Class<?> clazz) throws WXException {
        if (type == null || clazz == null) {
            throw new WXException("Invalid component: " + type);
        }
        sComponents.put(type, clazz);
    }

    public static synchronized Class<? extends WXModule> getModule(String name) {
        return sModules.get(name);
    }

    public static synchronized Class<?> getComponent(String type) {
        return sComponents.get(type);
    }
}
