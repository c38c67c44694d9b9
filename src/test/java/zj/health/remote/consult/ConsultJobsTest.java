package zj.health.remote.consult;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import server.HospitalServer;
import zj.health.remote.R;
import zj.health.remote.UserInfoModel;
import zj.health.remote.base.AppContext;
import zj.health.remote.base.Constants;
import zj.health.remote.base.FJZL_AppConfig;
import zj.health.remote.base.model.GetUserModuleModel;
import zj.health.remote.base.widget.xlist.XListView;
import zj.health.remote.consult.Adapter.RemoteConsultationAdapter;
import zj.health.remote.emr.DZBLActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The consultation jobs against the hospital server stand-in, logged in as the consulting expert. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class ConsultJobsTest {

    private HospitalServer server;

    @Before
    public void login() throws Exception {
        server = new HospitalServer(new File("stubs/server")).start(0);
        // What RemoteModule.login does: login, user info, module addresses.
        String base = server.getUrl();
        String token = post(base + Constants.LOGIN, "loginname=zhangwei&password=123456").optString("token");
        org.json.JSONObject info = post(base + Constants.LOGIN_GET_URLS, "token=" + token);
        FJZL_AppConfig.setAll(new UserInfoModel(info));
        Constants.urlModel = new GetUserModuleModel(post(base + Constants.LOGIN_GET_USER_MODULE, "token=" + token));
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    @Test
    public void listFiltersAndPagesTheCases() throws Exception {
        RemoteConsultationActivity activity = Robolectric.buildActivity(RemoteConsultationActivity.class).setup().get();
        final XListView list = activity.findViewById(R.id.list_caselist4);
        waitFor(rows(list, 10));

        activity.findViewById(R.id.spinner_hospital).performClick();
        AlertDialog hospitals = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(4, hospitals.getListView().getAdapter().getCount());
        assertEquals("县医院", hospitals.getListView().getAdapter().getItem(3));

        View footer = ((HeaderViewListAdapter) list.getAdapter()).getView(11, null, list);
        footer.performClick();
        waitFor(rows(list, 14));

        drag(list, 10, 20, 300, 500);
        waitFor(rows(list, 10));

        hospitals.getListView().performItemClick(null, 3, 3);
        waitFor(rows(list, 7));
        activity.findViewById(R.id.spinner_status).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 7, 7);
        waitFor(rows(list, 3));
        RemoteConsultationAdapter adapter = adapter(list);
        for (int i = 0; i < 3; i++) {
            assertEquals("县医院", adapter.getItem(i).a_ShortHosName);
            assertEquals("待报告", adapter.getItem(i).status_text);
        }

        View row = adapter.getView(0, null, list);
        assertEquals(adapter.getItem(0).ac_purpose, ((TextView) row.findViewById(R.id.case_type)).getText().toString());
        row.findViewById(R.id.casecase6).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(YCHZDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(adapter.getItem(0).ac_id, next.getStringExtra("case_id"));
    }

    @Test
    public void detailShowsTheCaseAndItsButtonsOpenRecordAndReportWriting() throws Exception {
        final YCHZDetailsActivity activity = Robolectric.buildActivity(YCHZDetailsActivity.class,
                new Intent().putExtra("case_id", "1001").putExtra("s_id", "42")).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(activity, R.id.name).length() > 0;
            }
        });
        assertEquals("陈明", text(activity, R.id.name));
        assertEquals("待报告", text(activity, R.id.status));
        assertEquals("市第一人民医院", text(activity, R.id.a_AllHosName));
        assertEquals("李娜", text(activity, R.id.a_Name));
        assertEquals("张伟", text(activity, R.id.Name));

        activity.findViewById(R.id.btn_blzl).performClick();
        Intent record = shadowOf(activity).getNextStartedActivity();
        assertEquals(DZBLActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("30001", record.getStringExtra("lanrelor_clinic_id"));
        assertEquals("1", record.getStringExtra("rukou"));

        activity.findViewById(R.id.btn_hzbg).performClick();
        Intent write = shadowOf(activity).getNextStartedActivity();
        assertEquals(YCHZXBGActivity.class.getName(), write.getComponent().getClassName());
        assertEquals("5001", write.getStringExtra("ar_id"));
    }

    @Test
    public void reportNeedsTheSentCodeAndThenChangesTheCase() throws Exception {
        final YCHZXBGActivity activity = Robolectric.buildActivity(YCHZXBGActivity.class,
                new Intent().putExtra("id", "1001").putExtra("ar_id", "5001")).setup().get();
        ((EditText) activity.findViewById(R.id.diagnosis)).setText("考虑冠心病，建议冠脉造影。");

        activity.findViewById(R.id.btn_hqyzm).performClick();
        waitFor(toast("验证码发送成功"));
        assertFalse(activity.findViewById(R.id.btn_hqyzm).isEnabled());
        String code = server.lastCode(FJZL_AppConfig.Phone);
        assertNotNull(code);

        ((EditText) activity.findViewById(R.id.fjzl_bl_yzm)).setText(code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.btn_tijiao).performClick();
        waitFor(toast("报告提交失败，请稍后重试"));
        assertFalse(activity.isFinishing());
        assertEquals("8", consultCase("1001").getString("status"));

        ((EditText) activity.findViewById(R.id.fjzl_bl_yzm)).setText(code);
        activity.findViewById(R.id.btn_tijiao).performClick();
        waitFor(toast("报告提交成功"));
        assertTrue(activity.isFinishing());
        assertEquals(RemoteConsultationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("9", consultCase("1001").getString("status"));
        assertEquals("考虑冠心病，建议冠脉造影。", consultCase("1001").getJSONObject("report").getString("summary_report"));
    }

    @Test
    public void finishedCaseOpensItsReport() throws Exception {
        final YCHZDetailsActivity detail = Robolectric.buildActivity(YCHZDetailsActivity.class,
                new Intent().putExtra("case_id", "1003").putExtra("s_id", "44")).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(detail, R.id.status).equals("已完成");
            }
        });
        detail.findViewById(R.id.btn_hzbg).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        YCHZHZBGActivity report = Robolectric.buildActivity(YCHZHZBGActivity.class, intent).setup().get();
        assertEquals("张伟", text(report, R.id.name));
        assertEquals("省人民医院", text(report, R.id.hospital));
        assertTrue(text(report, R.id.report).startsWith("赵强："));
        assertEquals(View.GONE, report.findViewById(R.id.button).getVisibility());
    }

    private JSONObject consultCase(String id) {
        for (Object o : server.data("consult").getJSONArray("cases")) {
            if (((JSONObject) o).getString("ac_id").equals(id)) return (JSONObject) o;
        }
        return null;
    }

    private static RemoteConsultationAdapter adapter(XListView list) {
        return list.getAdapter() == null ? null
                : (RemoteConsultationAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static Callable<Boolean> rows(final XListView list, final int count) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return adapter(list) != null && adapter(list).getCount() == count;
            }
        };
    }

    private static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void drag(View view, float... ys) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 50, ys[i], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + ys.length * 20, MotionEvent.ACTION_UP, 50, ys[ys.length - 1], 0));
    }

    /** Runs the main looper until the condition holds (answers come from the server's threads). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static org.json.JSONObject post(String url, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setDoOutput(true);
        OutputStream out = conn.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        InputStream in = conn.getInputStream();
        String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return new org.json.JSONObject(text);
    }
}
