/*
 * An Activity owning at most one Weex instance, created in onCreate and destroyed in onDestroy.
 * Subclasses set a container and call the render methods, and the instance's view callback swaps
 * the rendered view into that container.
 */
package tesla.ucmed.com.teslaui.commons;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;

/**
 * Activity that hosts one Weex instance and puts its rendered view into the container.
 */
public abstract class AbstractWeexActivity extends Activity implements IWXRenderListener {
    protected ViewGroup mContainer;
    protected WXSDKInstance mInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createWeexInstance();
    }

    protected void setContainer(ViewGroup container) {
        mContainer = container;
    }

    /**
     * Destroys any current instance first, so calling it again to reload leaves only the new one
     * registered.
     */
    protected void createWeexInstance() {
        destroyWeexInstance();
        mInstance = new WXSDKInstance(this);
        mInstance.registerRenderListener(this);
    }

    protected void destroyWeexInstance() {
        if (mInstance != null) {
            mInstance.destroy();
            mInstance = null;
        }
    }

    /**
     * Needs a live instance, and mInstance is null after onDestroy.
     */
    protected void renderPage(String template, String source, String jsonInitData) {
        mInstance.render(source, template, null, jsonInitData);
    }

    protected void renderPageByURL(String url, String jsonInitData) {
        mInstance.renderByUrl(url, url, null, jsonInitData);
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // Without a container the rendered view is dropped; with one, the view replaces whatever
        // was shown before.
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.addView(view);
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyWeexInstance();
    }
}
