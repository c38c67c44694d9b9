/*
 * Attaches a string tag to each request code. startActivityForResult stores the tag under the
 * code, and onActivityResult looks it up and hands it, with the raw result, to the registered
 * IntentInterface. setIntentInterface must be called before either, since it also creates the tag
 * map.
 */
package com.lanbevo.waplink.activity;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class BaseWapActivity extends Activity {
    IntentInterface intentInterface;
    Map<Integer, String> functionList;

    public void setIntentInterface(IntentInterface intentInterface) {
        this.intentInterface = intentInterface;
        // Calling this again replaces the map and drops the tags of requests still waiting for a
        // result.
        functionList = new HashMap<Integer, String>();
    }

    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // A code started through the two-argument overload has no tag, so function is null here.
        intentInterface.activityResult(requestCode, responseCode, data, functionList.get(requestCode));
    }

    public void startActivityForResult(Intent intent, int what, String function) {
        startActivityForResult(intent, what);
        functionList.put(what, function);
    }

    public interface IntentInterface {
        void activityResult(int requestCode, int responseCode, Intent data, String function);
    }
}
