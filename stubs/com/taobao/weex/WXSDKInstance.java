/*
 * Stand-in for the Weex SDK: one page. No JS engine or renderer is rebuilt: rendering keeps what it was given
 * (template or bundle URL) and hands the listener an empty root view and a render success. Modules are created
 * per instance when the bridge first calls them; callbacks that module methods invoke are kept by callback id.
 */
package com.taobao.weex;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.NestedContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WXSDKInstance {
    public interface OnInstanceVisibleListener {
        void onAppear();

        void onDisappear();
    }

    private static final AtomicInteger sIds = new AtomicInteger();
    private final Context mContext;
    private final String mInstanceId;
    private IWXRenderListener mRenderListener;
    private final List<OnInstanceVisibleListener> mVisibleListeners = new ArrayList<>();
    private final Map<String, WXModule> mModules = new HashMap<>();
    private final Map<String, Object> mCallbackResults = new HashMap<>();
    private String mBundleUrl;
    private String mTemplate;
    private String mInitData;
    private int mWidth = -1;
    private int mHeight = -1;

    public WXSDKInstance(Context context) {
        mContext = context;
        mInstanceId = String.valueOf(sIds.incrementAndGet());
        WXSDKManager.getInstance().add(this);
    }

    public Context getContext() {
        return mContext;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public WXSDKInstance createNestedInstance(NestedContainer container) {
        return new WXSDKInstance(mContext);
    }

    public void addOnInstanceVisibleListener(OnInstanceVisibleListener listener) {
        mVisibleListeners.add(listener);
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData) {
        mBundleUrl = pageName;
        mTemplate = template;
        mInitData = jsonInitData;
        if (TextUtils.isEmpty(template)) {
            if (mRenderListener != null) {
                mRenderListener.onException(this, "wx_create_instance_error", "template is empty!");
            }
            return;
        }
        renderRoot();
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData) {
        mBundleUrl = url;
        mTemplate = null;
        mInitData = jsonInitData;
        if (TextUtils.isEmpty(url)) {
            if (mRenderListener != null) {
                mRenderListener.onException(this, "wx_create_instance_error", "url is empty!");
            }
            return;
        }
        renderRoot();
    }

    private void renderRoot() {
        View root = new FrameLayout(mContext);
        if (mRenderListener != null) {
            mRenderListener.onViewCreated(this, root);
            mRenderListener.onRenderSuccess(this, mWidth, mHeight);
        }
        for (OnInstanceVisibleListener listener : mVisibleListeners) {
            listener.onAppear();
        }
    }

    /** The bundle URL (or page name) last rendered. */
    public String getBundleUrl() {
        return mBundleUrl;
    }

    /** The JS text last handed to render, null when rendered from a URL. */
    public String getTemplate() {
        return mTemplate;
    }

    public String getInitData() {
        return mInitData;
    }

    /** The module of this name for this page, created on first use (used by the bridge). */
    public synchronized WXModule getModuleForBridge(String name) {
        WXModule module = mModules.get(name);
        if (module == null) {
            Class<? extends WXModule> clazz = WXSDKEngine.getModule(name);
            if (clazz == null) {
                return null;
            }
            try {
                module = clazz.newInstance();
            } catch (Exception e) {
                throw new RuntimeException("cannot create module " + name, e);
            }
            module.mWXSDKInstance = this;
            mModules.put(name, module);
        }
        return module;
    }

    /** Called by the bridge when a module invokes a JS callback. */
    public synchronized void onJSCallback(String callbackId, Object data) {
        mCallbackResults.put(callbackId, data);
    }

    /** What a module last handed the JS callback with this id. */
    public synchronized Object getCallbackResult(String callbackId) {
        return mCallbackResults.get(callbackId);
    }

    public synchronized boolean hasCallbackResult(String callbackId) {
        return mCallbackResults.containsKey(callbackId);
    }

    public void destroy() {
        for (OnInstanceVisibleListener listener : mVisibleListeners) {
            listener.onDisappear();
        }
        mVisibleListeners.clear();
        synchronized (this) {
            mModules.clear();
        }
        mRenderListener = null;
        WXSDKManager.getInstance().remove(this);
    }
}
