/*
 * Robolectric tests of the launcher activity's two buttons. The debug button needs both the saved
 * server address and a non-blank page name; with both it opens the page in BaseActivity and
 * switches the app to debug mode and web bundles. The demo button opens IndexActivity and turns
 * debug mode off. setUp resets the Bundle_confing statics that these tests change.
 */
package com.lanrelor.drws_bj;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bbframework.lanrelor.bbstorage.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tesla.ucmed.com.teslaui.Activity.BaseActivity;
import tesla.ucmed.com.teslaui.Activity.IndexActivity;
import tesla.ucmed.com.teslaui.util.Bundle_confing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartWeexActivityTest {

    /**
     * Each test starts out of debug mode and with an empty web_url.
     */
    @Before
    public void setUp() {
        Bundle_confing.isdebug = false;
        Bundle_confing.web_url = "";
    }

    @Test
    public void debugOpensThePageFromTheSavedServerOnlyWithBothFields() {
        // Saved values that the launcher should copy into its two input fields.
        SharedPreferencesUtil.put("address", "http://127.0.0.1:8081/dist");
        SharedPreferencesUtil.put("index_js", "home");
        startWeexActivity activity = Robolectric.buildActivity(startWeexActivity.class).setup().get();
        EditText address = (EditText) activity.findViewById(R.id.bundle_address);
        EditText js = (EditText) activity.findViewById(R.id.bundle_js);
        assertEquals("http://127.0.0.1:8081/dist", address.getText().toString());
        assertEquals("home", js.getText().toString());
        // The version label must show "1.0".
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.version)).getText().toString());

        // A page name of only a space counts as missing, so the click starts nothing.
        js.setText(" ");
        activity.findViewById(R.id.tu_debug).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        js.setText("list");
        activity.findViewById(R.id.tu_debug).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseActivity.class.getName(), started.getComponent().getClassName());
        // The page name goes in as "url" and an empty JSON object as "option".
        assertEquals("list", started.getStringExtra("url"));
        assertEquals("{}", started.getStringExtra("option"));
        assertTrue(Bundle_confing.isdebug);
        // The click also saves the typed name, turns debug on, and switches the bundle source to
        // web_bundle.
        assertEquals("list", SharedPreferencesUtil.get("index_js"));
        assertEquals("web_bundle", Bundle_confing.getUse_bundle());
    }

    @Test
    public void demoOpensTheHomePage() {
        // Debug mode is on before the click, to show that the demo button turns it off.
        Bundle_confing.isdebug = true;
        startWeexActivity activity = Robolectric.buildActivity(startWeexActivity.class).setup().get();
        // With no saved address, the address field starts empty.
        assertEquals("", ((EditText) activity.findViewById(R.id.bundle_address)).getText().toString());
        activity.findViewById(R.id.tu_demo).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(Bundle_confing.isdebug);
    }
}
