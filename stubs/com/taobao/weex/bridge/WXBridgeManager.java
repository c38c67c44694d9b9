/*
 * Stand-in for the Weex SDK: the bridge between JS and native modules. callModuleMethod plays a JS call: it finds
 * the registered module of that instance and calls its @JSMethod by reflection, converting the JSON arguments to
 * the parameter types; a String argument for a JSCallback parameter names a callback whose result the instance keeps.
 */
package com.taobao.weex.bridge;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

public class WXBridgeManager {
    private static final String TAG = "WXBridgeManager";

    public Object callModuleMethod(String instanceId, String moduleStr, String methodStr, JSONArray args) {
        WXSDKInstance instance = WXSDKManager.getInstance().getSDKInstance(instanceId);
        if (instance == null) {
            Log.e(TAG, "no instance " + instanceId);
            return null;
        }
        WXModule module = instance.getModuleForBridge(moduleStr);
        if (module == null) {
            Log.e(TAG, "module " + moduleStr + " is not registered");
            return null;
        }
        Method method = null;
        for (Method m : module.getClass().getMethods()) {
            if (m.getName().equals(methodStr) && m.getAnnotation(JSMethod.class) != null) {
                method = m;
                break;
            }
        }
        if (method == null) {
            Log.e(TAG, moduleStr + "." + methodStr + " is not a JSMethod");
            return null;
        }
        Type[] types = method.getGenericParameterTypes();
        Object[] params = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            params[i] = convert(instanceId, types[i], args != null && i < args.size() ? args.get(i) : null);
        }
        try {
            return method.invoke(module, params);
        } catch (InvocationTargetException e) {
            Log.e(TAG, moduleStr + "." + methodStr + " failed", e.getCause());
        } catch (IllegalAccessException e) {
            Log.e(TAG, moduleStr + "." + methodStr + " failed", e);
        }
        return null;
    }

    /** Hands what a module invoked to the instance (where JS would receive it). */
    public void callback(String instanceId, String callbackId, Object data, boolean keepAlive) {
        WXSDKInstance instance = WXSDKManager.getInstance().getSDKInstance(instanceId);
        if (instance != null) {
            instance.onJSCallback(callbackId, data);
        }
    }

    private Object convert(final String instanceId, Type type, Object arg) {
        if (type == JSCallback.class) {
            if (arg == null || arg instanceof JSCallback) {
                return arg;
            }
            final String callbackId = arg.toString();
            return new JSCallback() {
                @Override
                public void invoke(Object data) {
                    callback(instanceId, callbackId, data, false);
                }

                @Override
                public void invokeAndKeepAlive(Object data) {
                    callback(instanceId, callbackId, data, true);
                }
            };
        }
        if (arg == null) {
            if (type == boolean.class) {
                return false;
            }
            return type instanceof Class && ((Class<?>) type).isPrimitive()
                    ? TypeUtils.cast(0, type, ParserConfig.getGlobalInstance()) : null;
        }
        if (arg instanceof String && type != String.class && type != Object.class) {
            String text = ((String) arg).trim();
            if (text.startsWith("{") || text.startsWith("[")) {
                arg = JSON.parse(text);
            }
        }
        return TypeUtils.cast(arg, type, ParserConfig.getGlobalInstance());
    }
}
