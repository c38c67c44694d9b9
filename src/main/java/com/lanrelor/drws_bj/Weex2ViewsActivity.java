/*
 * Shows two Weex pages stacked in one screen, each rendered by a nested Weex instance into its own
 * RelativeLayout from the layout. onCreate builds the parent instance first, then calls
 * createInstance once per container. createInstance attaches each rendered root view to its
 * container, sizes the container, and picks the script source from the URL prefix or from
 * Bundle_confing. onDestroy tears the nested instances down before the parent.
 */
package com.lanrelor.drws_bj;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.NestedContainer;

import java.io.File;

import tesla.ucmed.com.teslaui.Modules.RenderUtil;
import tesla.ucmed.com.teslaui.util.Bundle_confing;
import tesla.ucmed.com.teslaui.util.FileUtil;
import tesla.ucmed.com.teslaui.util.ScreenUtil;
import tesla.ucmed.com.teslaui.util.SimpleCrypto;

public class Weex2ViewsActivity extends Activity{

    /**
     * Parent of both nested instances; it must be assigned before createInstance runs, since that
     * method calls createNestedInstance on it.
     */
    private WXSDKInstance mInstance;
    private WXSDKInstance mNestedInstance1;
    private WXSDKInstance mNestedInstance2;

    private RelativeLayout container1;
    private RelativeLayout container2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weex2_views);
        container1 = (RelativeLayout)findViewById(R.id.container1);
        container2 = (RelativeLayout)findViewById(R.id.container2);

        mInstance = new WXSDKInstance(Weex2ViewsActivity.this);
        // Each bare name gains ".js" in createInstance, so "text-demo" is resolved as
        // "text-demo.js".
        mNestedInstance1 = createInstance("text-demo",container1);
        mNestedInstance2 = createInstance("button-demo",container2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nested instances are destroyed before the parent that created them.
        mNestedInstance1.destroy();
        mNestedInstance2.destroy();
        mInstance.destroy();
    }

    /**
     * Builds a nested instance, hooks its render output into viewContainer, sizes that container,
     * and starts rendering; the instance is returned so onDestroy can release it.
     */
    private WXSDKInstance createInstance(String url, final RelativeLayout viewContainer){
        // All four NestedContainer callbacks do nothing, and getViewContainer returns null, so
        // placement happens only through the render listener below.
        WXSDKInstance sdkInstance = mInstance.createNestedInstance(new NestedContainer() {
            @Override
            public void setOnNestEventListener(OnNestedInstanceEventListener onNestedInstanceEventListener) {
            }

            @Override
            public ViewGroup getViewContainer() {
                return null;
            }

            @Override
            public void renderNewURL(String newURL) {
            }

            @Override
            public void reload() {
            }
        });

        sdkInstance.addOnInstanceVisibleListener(new WXSDKInstance.OnInstanceVisibleListener() {
            @Override
            public void onAppear() {
            }

            @Override
            public void onDisappear() {
            }
        });

        sdkInstance.registerRenderListener(new IWXRenderListener() {
            @Override
            public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
                // The root view the instance creates becomes a child of the container passed in,
                // which is how each page lands in its own slot.
                viewContainer.addView(view);
            }

            @Override
            public void onRenderSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
            }

            @Override
            public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
            }

            @Override
            public void onException(WXSDKInstance wxsdkInstance, String errCode, String msg) {
            }
        });

        if (!url.endsWith(".js")) {
            url = url + ".js";
        }

        //set view size
        ViewGroup.LayoutParams layoutParams = viewContainer.getLayoutParams();
        layoutParams.width = ScreenUtil.DisplayWidth;
        layoutParams.height= 400;

        // A URL starting with "http" is fetched as is; any other name is resolved through the
        // bundle mode below.
        if (url.startsWith("http")) {
            RenderUtil.RenderByUrl(url, layoutParams.width, layoutParams.height, sdkInstance);
        } else {
            switch (Bundle_confing.getUse_bundle()) {
                case "web_bundle":
                    RenderUtil.RenderByUrl(Bundle_confing.getWeb_js(url), layoutParams.width, layoutParams.height, sdkInstance);
                    break;
                case "assets_bundle":
                    // The asset text is passed through SimpleCrypto.config_dectypt before
                    // rendering, so packaged scripts are read in their decrypted form.
                    RenderUtil.Render(SimpleCrypto.config_dectypt(FileUtil.loadAsset(Bundle_confing.getAssets_js(url), this)), layoutParams.width, layoutParams.height, sdkInstance);
                    break;
                case "context_bundle":
                    File file = new File(Bundle_confing.getContext_url_js(url));
                    // Files missing from the context path fall back to the packaged asset of the
                    // same name; a mode other than the three cases leaves the instance unrendered.
                    if (file.exists()) {
                        RenderUtil.Render(SimpleCrypto.config_dectypt(FileUtil.loadFile(Bundle_confing.getContext_url_js(url), this)), layoutParams.width, layoutParams.height, sdkInstance);
                    } else {
                        RenderUtil.Render(SimpleCrypto.config_dectypt(FileUtil.loadAsset(Bundle_confing.getAssets_js(url), this)), layoutParams.width, layoutParams.height, sdkInstance);
                    }
                    break;

            }
        }
        return sdkInstance;
    }
}
