/*
 * Opens the consultation screens, either directly or by following the intents they start. It waits
 * through await until the server's answers show on them, then clicks, types or drags. It then
 * checks the views, the next started intent, or the case data the server holds. The Callable
 * factories at the end supply await's conditions: a row count, a view with text, or the latest
 * toast text. The report test also reads the verification code the server recorded for the
 * doctor's phone.
 */
package zj.health.remote.consult;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;

import com.alibaba.fastjson.JSONObject;
import com.fenvotia.LivingRoomActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import zj.health.remote.R;
import zj.health.remote.RemoteTestBase;
import zj.health.remote.base.FJZL_AppConfig;
import zj.health.remote.base.widget.xlist.XListView;
import zj.health.remote.consult.Model.YCHZListModel;
import zj.health.remote.emr.DZBLActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The consultation jobs against the server stand-in, logged in as the consulting expert zhangwei. */
public class ConsultJobsTest extends RemoteTestBase {

    @Test
    public void listFiltersAndPagesTheCases() throws Exception {
        RemoteConsultationActivity activity = open(RemoteConsultationActivity.class);
        XListView list = activity.findViewById(R.id.list_caselist4);
        // The first page holds 10 rows. In the wrapped adapter one header view comes first and the
        // rows fill positions 1 to 10, which puts the load-more footer at 11.
        await(count(list, 10));

        // load more: the footer asks for page 2; pull down: page 1 again
        ((HeaderViewListAdapter) list.getAdapter()).getView(11, null, list).performClick();
        // Page 2 adds 4 rows to the 10 already shown.
        await(count(list, 14));
        // A synthetic drag from y 10 down to y 600 in 20 ms steps, ending in ACTION_UP, pulls the
        // list header down far enough to ask for a refresh.
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 20, 40, 200, 400, 600};
        for (int i = 0; i < ys.length; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 50, ys[i], 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 600, 0));
        // The refresh replaces the 14 rows with page 1 alone.
        await(count(list, 10));

        View hospital = activity.findViewById(R.id.spinner_hospital);
        hospital.performClick();
        assertEquals(4, org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
        choose(hospital, 3); // 县医院
        // Seven cases belong to the chosen hospital, and the status filter narrows them to 3, so
        // the two filters combine.
        await(count(list, 7));
        choose(activity.findViewById(R.id.spinner_status), 7); // 待报告
        await(count(list, 3));
        for (int i = 0; i < 3; i++) {
            YCHZListModel item = (YCHZListModel) rows(list).getItem(i);
            assertEquals("县医院", item.a_ShortHosName);
            assertEquals("待报告", item.status_text);
        }

        View row = row(list, 0);
        assertEquals("待报告", text(row, R.id.case_status));
        // Clicking the row's casecase6 view opens the detail screen, with the row's ac_id passed
        // as case_id.
        row.findViewById(R.id.casecase6).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(YCHZDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(((YCHZListModel) rows(list).getItem(0)).ac_id, next.getStringExtra("case_id"));
    }

    @Test
    public void detailShowsTheCaseAndOpensRecordReportWritingAndVideo() throws Exception {
        final YCHZDetailsActivity activity = open(YCHZDetailsActivity.class, "case_id", "1001", "s_id", "42");
        // The detail fields are read only after the case's answer has put text into R.id.name.
        await(shown(activity, R.id.name));
        assertEquals("陈明", text(activity.getWindow().getDecorView(), R.id.name));
        assertEquals("待报告", text(activity.getWindow().getDecorView(), R.id.status));
        assertEquals("市第一人民医院", text(activity.getWindow().getDecorView(), R.id.a_AllHosName));
        assertEquals("李娜", text(activity.getWindow().getDecorView(), R.id.a_Name));
        assertEquals("张伟", text(activity.getWindow().getDecorView(), R.id.Name));

        // Each of the three buttons starts a screen, and each started intent is taken off the
        // queue before the next click.
        activity.findViewById(R.id.btn_blzl).performClick();
        Intent record = shadowOf(activity).getNextStartedActivity();
        assertEquals(DZBLActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("30001", record.getStringExtra("lanrelor_clinic_id"));
        assertEquals("1", record.getStringExtra("rukou"));

        activity.findViewById(R.id.btn_hzbg).performClick();
        Intent write = shadowOf(activity).getNextStartedActivity();
        assertEquals(YCHZXBGActivity.class.getName(), write.getComponent().getClassName());
        assertEquals("5001", write.getStringExtra("ar_id"));

        activity.findViewById(R.id.btn_kqsp).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(LivingRoomActivity.class.getName(), video.getComponent().getClassName());
        // The expected room id is union_id's digits followed by 3000042, read as one int; with a
        // union_id of "21" that would be 213000042.
        assertEquals(Integer.parseInt(FJZL_AppConfig.union_id + "3000042"), video.getIntExtra("roomId", 0));
    }

    @Test
    public void videoWithNoRoomNumberSaysSoAndTheButtonStaysUsable() throws Exception {
        // This test passes a seven-digit s_id; pressing video then gives only the toast.
        YCHZDetailsActivity activity = open(YCHZDetailsActivity.class, "case_id", "1001", "s_id", "1234567");
        await(shown(activity, R.id.name));
        activity.findViewById(R.id.btn_kqsp).performClick();
        assertEquals("当前不可进行视频", ShadowToast.getTextOfLatestToast());
        // The button keeps accepting clicks after the refusal.
        assertTrue(activity.findViewById(R.id.btn_kqsp).isClickable());
    }

    @Test
    public void reportNeedsTheSentCodeAndThenChangesTheCase() throws Exception {
        YCHZXBGActivity activity = open(YCHZXBGActivity.class, "id", "1001", "ar_id", "5001");
        ((EditText) activity.findViewById(R.id.diagnosis)).setText("考虑冠心病，建议冠脉造影。");

        // The code is requested with the diagnosis already typed, and once it is sent the button
        // is disabled.
        activity.findViewById(R.id.btn_hqyzm).performClick();
        await(toast("验证码发送成功"));
        assertFalse(activity.findViewById(R.id.btn_hqyzm).isEnabled());
        // server.lastCode gives the code the server recorded for the logged-in doctor's phone.
        String code = server.lastCode(FJZL_AppConfig.Phone);
        assertNotNull(code);

        EditText codeField = activity.findViewById(R.id.fjzl_bl_yzm);
        // The wrong code always differs from the sent one: "111111" if the code is "000000", else
        // "000000".
        codeField.setText(code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.btn_tijiao).performClick();
        await(toast("报告提交失败，请稍后重试"));
        assertFalse(activity.isFinishing());
        // A refused code leaves the screen open and the stored case status at "8".
        assertEquals("8", consultCase("1001").getString("status"));

        codeField.setText(code);
        activity.findViewById(R.id.btn_tijiao).performClick();
        await(toast("报告提交成功"));
        // With the right code the screen finishes and the list screen is started; the status
        // becomes "9" and the diagnosis is stored as the report summary.
        assertTrue(activity.isFinishing());
        assertEquals(RemoteConsultationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("9", consultCase("1001").getString("status"));
        assertEquals("考虑冠心病，建议冠脉造影。", consultCase("1001").getJSONObject("report").getString("summary_report"));
    }

    @Test
    public void finishedCaseOpensItsReport() throws Exception {
        YCHZDetailsActivity detail = open(YCHZDetailsActivity.class, "case_id", "1003", "s_id", "44");
        await(shown(detail, R.id.status));
        assertEquals("已完成", text(detail.getWindow().getDecorView(), R.id.status));
        // On this finished case the same button opens YCHZHZBGActivity, whereas on case 1001 it
        // opened YCHZXBGActivity.
        detail.findViewById(R.id.btn_hzbg).performClick();
        View report = follow(detail, YCHZHZBGActivity.class).getWindow().getDecorView();
        assertEquals("张伟", text(report, R.id.name));
        assertEquals("省人民医院", text(report, R.id.hospital));
        assertTrue(text(report, R.id.report).startsWith("赵强："));
        assertEquals(View.GONE, report.findViewById(R.id.button).getVisibility());
    }

    private JSONObject consultCase(String id) {
        // Searches the server's current "consult" data by ac_id, so changes made by a submission
        // are visible; an unknown id gives null.
        for (Object o : server.data("consult").getJSONArray("cases")) {
            if (((JSONObject) o).getString("ac_id").equals(id)) return (JSONObject) o;
        }
        return null;
    }

    private static Callable<Boolean> count(final XListView list, final int n) {
        // Stays false until the list has an adapter, and counts data rows only, leaving out
        // headers and footers.
        return () -> list.getAdapter() != null && rows(list).getCount() == n;
    }

    private static Callable<Boolean> shown(final android.app.Activity activity, final int id) {
        // True once the view shows any text.
        return () -> text(activity.getWindow().getDecorView(), id).length() > 0;
    }

    private static Callable<Boolean> toast(final String text) {
        // Compares only the latest toast, so an earlier toast with the awaited text no longer
        // counts once another toast follows it.
        return () -> text.equals(ShadowToast.getTextOfLatestToast());
    }
}
