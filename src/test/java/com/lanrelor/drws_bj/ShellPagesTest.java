/*
 * Robolectric tests of two pages that are not Weex modules. The two-view page renders each bundle
 * it can find into its own container, and destroying it removes its nested Weex instance from the
 * SDK. The splash finishes itself once its delayed work has run.
 */
package com.lanrelor.drws_bj;

import android.os.SystemClock;
import android.view.ViewGroup;

import com.example.networksample.Activity.HomeWelcomeActivity;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;

import tesla.ucmed.com.teslaui.util.Bundle_confing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The two-view page and the splash. */
@RunWith(RobolectricTestRunner.class)
public class ShellPagesTest {

    /**
     * Fixes the statics that decide where bundles are read from: no debug mode, and bundles taken
     * from the context bundle location.
     */
    @Before
    public void setUp() {
        Bundle_confing.isdebug = false;
        Bundle_confing.use_bundle = "context_bundle";
    }

    @Test
    public void twoViewsPageShowsEachBundleThatCanBeLoadedInItsOwnContainer() throws Exception {
        // Writes text-demo.js at the path Bundle_confing gives for the context bundle, so
        // container1 has something to render.
        File file = new File(Bundle_confing.getContext_url_js("text-demo.js"));
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file)) {
            out.write("text demo");
        }
        ActivityController<Weex2ViewsActivity> controller = Robolectric.buildActivity(Weex2ViewsActivity.class).setup();
        Weex2ViewsActivity activity = controller.get();
        // One child means the bundle was rendered into the first container.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.container1)).getChildCount());
        // button-demo.js is neither downloaded nor built in: nothing to render
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.container2)).getChildCount());
        // The private nested instance is read before destroy, so its id can still be looked up
        // afterwards.
        WXSDKInstance nested = ReflectionHelpers.getField(activity, "mNestedInstance1");
        controller.destroy();
        // A null lookup shows that destroying the activity removed the instance from the SDK
        // manager.
        assertNull(WXSDKManager.getInstance().getSDKInstance(nested.getInstanceId()));
    }

    @Test
    public void splashClosesAfterItsTwoSecondFadeIn() {
        // Robolectric's clock only moves as the looper runs delayed tasks, so the time elapsed is
        // measured on that clock.
        long start = SystemClock.uptimeMillis();
        HomeWelcomeActivity splash = Robolectric.buildActivity(HomeWelcomeActivity.class).setup().get();
        // Runs the splash's delayed tasks, which also advances the clock to their due times.
        ShadowLooper.idleMainLooper();
        assertTrue(splash.isFinishing());
        // At least 2000 ms of clock time must have passed before the splash finished.
        assertTrue(SystemClock.uptimeMillis() - start >= 2000);
    }
}
