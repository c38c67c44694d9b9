/* Stand-in for the Weex SDK: holds the live instances by id and the bridge. */
package com.taobao.weex;

import com.taobao.weex.bridge.WXBridgeManager;

import java.util.concurrent.ConcurrentHashMap;

public class WXSDKManager {
    private static final WXSDKManager sInstance = new WXSDKManager();
    private final WXBridgeManager mBridgeManager = new WXBridgeManager();
    private final ConcurrentHashMap<String, WXSDKInstance> mInstances = new ConcurrentHashMap<>();

    public static WXSDKManager getInstance() {
        return sInstance;
    }

    public WXBridgeManager getWXBridgeManager() {
        return mBridgeManager;
    }

    public WXSDKInstance getSDKInstance(String instanceId) {
        return instanceId == null ? null : mInstances.get(instanceId);
    }

    void add(WXSDKInstance instance) {
        mInstances.put(instance.getInstanceId(), instance);
    }

    void remove(WXSDKInstance instance) {
        mInstances.remove(instance.getInstanceId());
    }
}
