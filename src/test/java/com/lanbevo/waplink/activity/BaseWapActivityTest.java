package com.lanbevo.waplink.activity;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BaseWapActivityTest {

    @Test
    public void resultReachesTheFunctionThatAskedForIt() {
        BaseWapActivity activity = Robolectric.buildActivity(BaseWapActivity.class).setup().get();
        final String[] got = new String[2];
        activity.setIntentInterface(new BaseWapActivity.IntentInterface() {
            @Override
            public void activityResult(int requestCode, int responseCode, Intent data, String function) {
                got[0] = function;
                got[1] = data.getStringExtra("code");
            }
        });
        Intent scan = new Intent(Intent.ACTION_VIEW);
        activity.startActivityForResult(scan, 7, "onScan");
        Shadows.shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("code", "A1"));
        assertEquals("onScan", got[0]);
        assertEquals("A1", got[1]);
    }
}
