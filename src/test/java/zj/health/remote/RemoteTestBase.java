/*
 * Starts a fresh HospitalServer before each test of a subclass and stops it afterwards. In
 * between, it logs in through three NormalTask requests in order: name and password give a token,
 * and that token then fetches the user info and the module addresses, which end up in
 * FJZL_AppConfig and Constants.urlModel. The static helpers let a test wait for server answers by
 * pumping the main looper, build screens from intents, and read or drive lists, views and
 * spinners.
 */
package zj.health.remote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.Callable;

import server.HospitalServer;
import zj.health.remote.base.Constants;
import zj.health.remote.base.FJZL_AppConfig;
import zj.health.remote.base.model.GetUserModuleModel;
import zj.health.remote.base.net.NormalTask;
import zj.health.remote.base.net.TaskListener;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the remote area's screen tests: the hospital server stand-in on a free loopback port,
 * the login server preference pointed at it, and the doctor zhangwei (省人民医院) logged in through
 * the login chain (login, user info, module addresses).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RemoteTestBase {

    protected HospitalServer server;

    @Before
    public void startServerAndLogIn() throws Exception {
        server = new HospitalServer(new File("stubs/server")).start(0);
        // Preferences by name are shared across the app's contexts, so screens opened later read
        // this server URL; unlike RemoteModuleTest, no trailing slash is added.
        RuntimeEnvironment.getApplication().getSharedPreferences("fwq", 0).edit()
                .putString("fuwuqi", server.getUrl()).commit();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String login = server.getUrl();
        Bundle bundle = new Bundle();
        bundle.putString("loginname", "zhangwei");
        bundle.putString("password", "123456");
        Bundle token = new Bundle();
        // Both later calls carry the token from the first answer, so the order matters; if the
        // answer has no "token" field, optString gives an empty string.
        token.putString("token", call(activity, login + Constants.LOGIN, bundle).optString("token"));
        UserInfoModel user = new UserInfoModel(call(activity, login + Constants.LOGIN_GET_URLS, token));
        Constants.urlModel = new GetUserModuleModel(call(activity, login + Constants.LOGIN_GET_USER_MODULE, token));
        // Both statics are set only after all three answers have arrived.
        FJZL_AppConfig.setAll(user);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    private JSONObject call(Activity activity, String url, Bundle bundle) throws Exception {
        // A one-element array lets the listener, which runs later, hand the answer back to this
        // method.
        final JSONObject[] answer = new JSONObject[1];
        new NormalTask<JSONObject>(url, "", activity, new TaskListener<JSONObject>() {
            public void doThis(JSONObject obj) {
                answer[0] = obj;
            }

            // Returns the parsed answer unchanged, so doThis receives the raw JSONObject.
            public JSONObject makeNewObj(JSONObject obj) {
                return obj;
            }
        }).startNew(bundle);
        // If no answer comes, await fails the test with "timed out" after 15 s.
        await(() -> answer[0] != null);
        return answer[0];
    }

    /** Runs the main looper until condition holds (answers arrive from the server's threads). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        // The condition is tested before each idle, so a condition that is already true costs only
        // the final idle; past the deadline the assertion fails instead of looping on.
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // A last idle runs tasks queued behind the one that made the condition true, so the views
        // they update have settled before the caller reads them.
        ShadowLooper.idleMainLooper();
    }

    protected static <T extends Activity> T open(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // Extras come in key, value pairs: open(X, "case_id", "1001", "s_id", "42") adds two
        // string extras, and an odd count throws at extras[i + 1].
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the screen the activity started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + type.getSimpleName() + ", got " + next, next != null
                && type.getName().equals(next.getComponent().getClassName()));
        // Building the activity from the started intent itself carries that intent's extras into
        // the new screen.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    protected static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // A list with header or footer views wraps its adapter; unwrapping makes positions and
        // counts cover only the data rows.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    protected static View row(ListView list, int position) {
        // Each call inflates a fresh row view from the unwrapped adapter, with no old view to
        // reuse.
        return rows(list).getView(position, null, list);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Chooses an entry of a NiceSpinner: a tap opens its list, then the entry is clicked. */
    protected static void choose(View spinner, int position) {
        spinner.performClick();
        // The latest AlertDialog is taken to be the one this tap opened, and position counts
        // entries in its list.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(position);
    }
}
