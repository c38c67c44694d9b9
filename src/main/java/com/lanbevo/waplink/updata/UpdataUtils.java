/*
 * Checks for a newer app version on a background thread and, if there is one, starts the download
 * on the main thread. The offer address comes from a string resource whose id the config holds.
 * The response JSON gives version, url and appname. isNewer compares the offered version with the
 * installed versionName. Only a newer offer reaches UpdateService with the default progress
 * dialog. Failures are logged and otherwise ignored.
 */
package com.lanbevo.waplink.updata;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.lanbevo.waplink.a.AppWapLinkConfig;
import com.lanbevo.waplink.http.HttpRequest;
import com.lanbevo.waplink.updata.service.UpdateService;
import com.lanbevo.waplink.updata.widget.DefaultDownloadDialog;
import com.lanbevo.waplink.utils.InterHosLogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App update: the config's version id names the string resource with the address of the version
 * offer, JSON {version, url, appname}. When the offered version is newer than the installed
 * versionName, the apk is downloaded with the progress dialog and handed to the installer.
 */
public class UpdataUtils {

    public static void updata(final Activity activity) {
        int versionId = AppWapLinkConfig.getInstance().getVersionId();
        // Id 0 means no offer address is configured, so no check is made.
        if (versionId == 0) {
            return;
        }
        // The resource is resolved here, before the thread starts, so the thread only needs the
        // final string.
        final String address = activity.getString(versionId);
        // Bound to the main looper so the dialog and service start on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                try {
                    // 20-second connect and read timeouts, set before ok() sends the request.
                    HttpRequest request = HttpRequest.get(address).connectTimeout(20000).readTimeout(20000);
                    // Any response other than 200 ends the check silently.
                    if (!request.ok()) {
                        return;
                    }
                    JSONObject offer = new JSONObject(request.body());
                    // optString gives "" for a missing key, and isNewer treats "" as not newer.
                    final String version = offer.optString("version");
                    final String url = offer.optString("url");
                    final String appname = offer.optString("appname");
                    // versionName may be null; isNewer then compares against an empty version.
                    String installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                    InterHosLogUtils.updataLog("installed = " + installed + " , offered = " + version);
                    if (isNewer(version, installed)) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The activity may have closed during the network check, and a
                                // dialog on a finishing activity would fail.
                                if (!activity.isFinishing()) {
                                    new UpdateService(activity, new DefaultDownloadDialog(activity))
                                            .setDownloadData(url, version, appname).startDownAction();
                                }
                            }
                        });
                    }
                } catch (HttpRequest.HttpRequestException | JSONException | PackageManager.NameNotFoundException e) {
                    // Only logged; there is no retry and nothing is shown to the user.
                    InterHosLogUtils.updataLog("version check failed : " + e);
                }
            }
        }.start();
    }

    /**
     * Compares dotted version numbers part by part, "1.10" being newer than "1.9".
     */
    static boolean isNewer(String offered, String installed) {
        // An empty or missing offer never counts as an update.
        if (offered == null || offered.isEmpty()) {
            return false;
        }
        String[] offeredParts = offered.split("\\.");
        // A null installed version acts as 0, so any offer with a non-zero part, such as "0.1", is
        // newer.
        String[] installedParts = installed == null ? new String[0] : installed.split("\\.");
        // Runs to the longer list, with missing parts as 0: "1.2" against "1.2.0" is equal, and
        // "1.2.1" against "1.2" is newer.
        for (int i = 0; i < Math.max(offeredParts.length, installedParts.length); i++) {
            int offeredPart = i < offeredParts.length ? parse(offeredParts[i]) : 0;
            int installedPart = i < installedParts.length ? parse(installedParts[i]) : 0;
            if (offeredPart != installedPart) {
                // The first differing part decides: "1.10" against "1.9" compares 10 with 9 and
                // gives true.
                return offeredPart > installedPart;
            }
        }
        return false;
    }

    private static int parse(String part) {
        try {
            // Spaces around a part are trimmed, so "1. 2" still reads as 1 and 2.
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            // A non-numeric part such as "2-beta" counts as 0.
            return 0;
        }
    }
}
