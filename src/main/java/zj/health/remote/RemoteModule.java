/*
 * Exposes a login and four screen openers to Weex JS. login chains three requests to the login
 * server, each started only from the previous one's success: the first yields a token, the second
 * is read as user info and the third as the module addresses. The shared config,
 * Constants.urlModel and the video login task are set only after the third succeeds, and then JS
 * gets "success". A non-zero ret_code at any step stops the chain with "fail".
 */
package zj.health.remote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import zj.health.remote.base.Constants;
import zj.health.remote.base.FJZL_AppConfig;
import zj.health.remote.base.model.GetUserModuleModel;
import zj.health.remote.base.net.NormalTask;
import zj.health.remote.base.net.TaskListener;
import zj.health.remote.consult.RemoteConsultationActivity;
import zj.health.remote.image.RemoteImageActivity;
import zj.health.remote.pathology.RemotePathologyActivity;
import zj.health.remote.trans.TwoWayReferralActivity;
import zj.health.remote.video.QAVTask;

/**
 * Weex module "RemoteModule": logs a doctor in to the remote platform (login server, user info,
 * module addresses, video login) and opens the consultation, imaging, pathology and referral lists.
 */
public class RemoteModule extends WXModule {

    /**
     * map: loginname, password. callback gets {result: "success"|"fail", message}; nothing of the
     * login is kept unless all three calls succeed.
     */
    @JSMethod
    public void login(Map<String, String> map, final JSCallback callback) {
        // The Weex context must be an Activity, or this cast throws.
        final Activity activity = (Activity) mWXSDKInstance.getContext();
        final String loginUrl = Constants.getLoginUrl(activity);
        Bundle bundle = new Bundle();
        bundle.putString("loginname", map.get("loginname"));
        bundle.putString("password", map.get("password"));
        // loginname and password are sent as given; a key missing from the map is stored as null.
        request(loginUrl + Constants.LOGIN, bundle, callback, new Step() {
            @Override
            public void doThis(JSONObject login) {
                // The same token bundle is sent with both later requests.
                final Bundle token = new Bundle();
                token.putString("token", login.optString("token"));
                request(loginUrl + Constants.LOGIN_GET_URLS, token, callback, new Step() {
                    @Override
                    public void doThis(JSONObject info) {
                        final UserInfoModel user = new UserInfoModel(info);
                        request(loginUrl + Constants.LOGIN_GET_USER_MODULE, token, callback, new Step() {
                            @Override
                            public void doThis(JSONObject modules) {
                                // Shared state is written only here, so a failure at an earlier
                                // step leaves it untouched.
                                FJZL_AppConfig.setAll(user);
                                Constants.urlModel = new GetUserModuleModel(modules);
                                new QAVTask(activity).execute(FJZL_AppConfig.DoctorId);
                                // The message JS gets is the third answer's ret_info.
                                answer(callback, "success", modules.optString("ret_info"));
                            }
                        });
                    }
                });
            }
        });
    }

    /** One call of the login chain: a failed answer (ret_code not 0) ends it with "fail". */
    private void request(String url, Bundle bundle, final JSCallback callback, final Step next) {
        new NormalTask<JSONObject>(url, "", (Activity) mWXSDKInstance.getContext(), new Step() {
            @Override
            public void doThis(JSONObject obj) {
                // optInt gives 0 when ret_code is missing, so an answer without it counts as
                // success.
                if (obj.optInt("ret_code") != 0) {
                    answer(callback, "fail", obj.optString("ret_info"));
                } else {
                    next.doThis(obj);
                }
            }
        }).startNew(bundle);
    }

    /** A step of the login chain: takes the server's answer as it is. */
    private abstract static class Step implements TaskListener<JSONObject> {
        /**
         * NormalTask gets the parsed JSON object back unchanged, so each step reads the raw
         * answer.
         */
        @Override
        public JSONObject makeNewObj(JSONObject obj) {
            return obj;
        }
    }

    private static void answer(JSCallback callback, String result, String message) {
        // With no callback from JS, the result is dropped.
        if (callback == null) return;
        Map<String, Object> data = new HashMap<>();
        data.put("result", result);
        data.put("message", message);
        callback.invoke(data);
    }

    @JSMethod
    public void openConsultation() {
        open(RemoteConsultationActivity.class);
    }

    @JSMethod
    public void openImage() {
        open(RemoteImageActivity.class);
    }

    @JSMethod
    public void openPathology() {
        open(RemotePathologyActivity.class);
    }

    @JSMethod
    public void openReferral() {
        open(TwoWayReferralActivity.class);
    }

    /**
     * Starts the screen from the instance's context and passes it no extras.
     */
    private void open(Class<?> screen) {
        Context context = mWXSDKInstance.getContext();
        context.startActivity(new Intent(context, screen));
    }
}
