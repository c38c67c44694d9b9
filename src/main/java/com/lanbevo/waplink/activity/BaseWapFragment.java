/*
 * Gives a support Fragment the same tagging of request codes that BaseWapActivity gives an
 * activity. Results for requests started from this fragment reach its onActivityResult, which
 * forwards the stored tag to the IntentInterface. setIntentInterface has to run first because it
 * creates the map.
 */
package com.lanbevo.waplink.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public class BaseWapFragment extends Fragment {
    IntentInterface intentInterface;
    Map<Integer, String> functionList;

    public void setIntentInterface(IntentInterface intentInterface) {
        this.intentInterface = intentInterface;
        // A new map on each call discards tags of pending requests.
        functionList = new HashMap<Integer, String>();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes that were never tagged resolve to a null function.
        intentInterface.activityResult(requestCode, resultCode, data, functionList.get(requestCode));

    }

    public void startActivityForResult(Intent intent, int what, String function) {
        startActivityForResult(intent, what);
        functionList.put(what, function);
    }

    public interface IntentInterface {
        void activityResult(int requestCode, int resultCode, Intent data, String function);
    }
}
