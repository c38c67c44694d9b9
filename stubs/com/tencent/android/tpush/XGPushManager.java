package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for XG push's manager (the push server is not reachable): registering answers a
 * device token made from the package and account, through the callback and through the FEEDBACK
 * broadcast that the app's XGPushBaseReceiver turns into onRegisterResult.
 */
public class XGPushManager {

    public static void registerPush(final Context context, final String account, final XGIOperateCallback callback) {
        final String token = token(context.getPackageName() + "/" + account);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(token, 0);
                }
                Intent feedback = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK);
                feedback.setPackage(context.getPackageName());
                feedback.putExtra(XGPushBaseReceiver.EXTRA_FEEDBACK_TYPE, XGPushBaseReceiver.FEEDBACK_REGISTER);
                feedback.putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, 0);
                feedback.putExtra(XGPushBaseReceiver.EXTRA_TOKEN, token);
                feedback.putExtra(XGPushBaseReceiver.EXTRA_ACCOUNT, account);
                context.sendBroadcast(feedback);
            }
        });
    }

    private static String token(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
