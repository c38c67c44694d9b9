/*
 * Checks that booting the app registers its Weex modules and stores the package id, and that the
 * launcher resolves to startWeexActivity and shows its demo button.
 */
package com.lanrelor.drws_bj.test;

import android.content.Intent;

import com.bbframework.lanrelor.bbstorage.SharedPreferencesUtil;
import com.example.networksample.IHModule;
import com.lanrelor.drws_bj.R;
import com.lanrelor.drws_bj.startWeexActivity;
import com.taobao.weex.WXSDKEngine;
import com.tencent.qcloud.timchat.module.TIMModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zj.health.remote.RemoteModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void theApplicationBootsAndTheLauncherOpens() {
        // Robolectric creates the application class named in the manifest.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // Each module name used from JS must map to exactly this class.
        assertSame(IHModule.class, WXSDKEngine.getModule("hlwyy"));
        assertSame(TIMModule.class, WXSDKEngine.getModule("TSLIMManager"));
        assertSame(RemoteModule.class, WXSDKEngine.getModule("RemoteModule"));
        // At boot the package id string is stored under this preference key.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pkg_id),
                SharedPreferencesUtil.get("version_code_xxxxxx"));

        // The manifest's launcher intent must resolve to startWeexActivity, and building it from
        // that intent must show the demo button.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(startWeexActivity.class.getName(), launch.getComponent().getClassName());
        startWeexActivity launcher = Robolectric.buildActivity(startWeexActivity.class, launch).setup().get();
        assertTrue(launcher.findViewById(R.id.tu_demo).isShown());
    }
}
