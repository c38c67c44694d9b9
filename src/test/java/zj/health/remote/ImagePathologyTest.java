/*
 * Tests the remote imaging (pacs area) and pathology (bl area) screens against the fake server
 * from RemoteTestBase, whose case data the tests read and change through serverCase. The list
 * screens load, filter through status and hospital spinners, refresh, page and open cases. Detail
 * screens fold blocks, show buttons by status, open slide pages and the video room. Accepting,
 * refusing and reporting change the case's status on the server. A report needs the verification
 * code the server sent, and a rating screen when is_estimate is "1". Screens fetch asynchronously
 * and set a new list adapter per answer, so steps wait with await before asserting.
 */
package zj.health.remote;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvotia.LivingRoomActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import zj.health.remote.image.RemoteImageActivity;
import zj.health.remote.image.YXCaseDetailsActivity;
import zj.health.remote.image.YXJJBLActivity;
import zj.health.remote.image.YXReportDetailActivity;
import zj.health.remote.image.YXSlideWebActivity;
import zj.health.remote.image.YXXBGActivity;
import zj.health.remote.pathology.BLCaseDetailsActivity;
import zj.health.remote.pathology.RPJJBLActivity;
import zj.health.remote.pathology.RPReportDetailActivity;
import zj.health.remote.pathology.RPSlideWebActivity;
import zj.health.remote.pathology.RPTHYYActivity;
import zj.health.remote.pathology.RPXBGActivity;
import zj.health.remote.pathology.RPZLPJActivity;
import zj.health.remote.pathology.RemotePathologyActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Remote imaging and pathology: lists, case details, accept, refuse, report with code, report view. */
public class ImagePathologyTest extends RemoteTestBase {

    private JSONObject serverCase(String area, String id) {
        for (Object o : server.data(area).getJSONArray("cases")) {
            if (((JSONObject) o).getString("case_id").equals(id)) return (JSONObject) o;
        }
        return null;
    }

    /**
     * The decor view lets text lookups search the whole window.
     */
    private static View screen(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * The adapter is set only when the first answer has arrived, so waiting for it marks the
     * initial load.
     */
    private static ListView loaded(Activity a, int id) throws Exception {
        final ListView list = (ListView) a.findViewById(id);
        await(() -> list.getAdapter() != null);
        return list;
    }

    /** Chooses a spinner entry and waits for the list the answer builds. */
    private static void filter(Activity a, ListView list, int spinner, int position) throws Exception {
        // The screen sets a new adapter for each answer, so waiting for a different instance than
        // this one means the filtered list is in place.
        final ListAdapter before = list.getAdapter();
        choose(a.findViewById(spinner), position);
        await(() -> list.getAdapter() != before);
    }

    @Test
    public void imageListFiltersRefreshesLoadsMoreAndOpensACase() throws Exception {
        RemoteImageActivity activity = open(RemoteImageActivity.class);
        ListView list = loaded(activity, R.id.list_caselist2);
        // Five cases in the pacs data before any filter.
        assertEquals(5, rows(list).getCount());
        assertEquals("陈明", text(row(list, 0), R.id.case_type));
        assertEquals("未审批", text(row(list, 0), R.id.case_status));
        assertEquals("市第一人民医院", text(row(list, 0), R.id.hospital_name));
        // Filters combine: status position 1 leaves 2 rows, and hospital position 2 on top of it
        // leaves 1.
        filter(activity, list, R.id.spinner_status, 1); // 未审批
        assertEquals(2, rows(list).getCount());
        filter(activity, list, R.id.spinner_hospital, 2); // 县中心医院
        assertEquals(1, rows(list).getCount());
        assertEquals("刘芳", text(row(list, 0), R.id.case_type));

        // Moving case 502 to status "3" takes it out of the current status filter, so after the
        // refresh the filtered list is empty.
        serverCase("pacs", "502").put("case_status", "3");
        activity.onRefresh();
        await(() -> rows(list).getCount() == 0);

        // With the hospital filter reset and the status filter still set, one case remains.
        filter(activity, list, R.id.spinner_hospital, 0); // 全部医院
        assertEquals(1, rows(list).getCount());
        // The adapter's last position is the load-more footer; clicking it shows the loading text
        // until the next page's answer restores the label.
        TextView more = (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        more.performClick();
        assertEquals("正在加载...", more.getText().toString());
        await(() -> "查看更多".equals(more.getText().toString()));
        // The second page brings no rows, so the count is unchanged.
        assertEquals(1, rows(list).getCount()); // page 2 is empty

        // The only remaining row is case 501, whose id travels as the case_id extra.
        row(list, 0).findViewById(R.id.casecase5).performClick();
        assertEquals("501", shadowOf(activity).getNextStartedActivity().getStringExtra("case_id"));
    }

    @Test
    public void pathologyListFiltersAndOpensACase() throws Exception {
        RemotePathologyActivity activity = open(RemotePathologyActivity.class);
        ListView list = loaded(activity, R.id.list_caselist1);
        assertEquals(5, rows(list).getCount());
        filter(activity, list, R.id.spinner_hospital, 1); // 县中心医院 (the list holds the server's hospitals)
        assertEquals(3, rows(list).getCount());
        filter(activity, list, R.id.spinner_hospital, 0); // 全部医院, the server's first entry
        assertEquals(5, rows(list).getCount());
        // Status position 2 then hospital position 1 narrow the five cases to two and then one.
        filter(activity, list, R.id.spinner_status, 2); // 待诊断
        assertEquals(2, rows(list).getCount());
        filter(activity, list, R.id.spinner_hospital, 1); // 县中心医院
        assertEquals(1, rows(list).getCount());
        assertEquals("冯伟", text(row(list, 0), R.id.case_type));
        row(list, 0).findViewById(R.id.casecase1).performClick();
        follow(activity, BLCaseDetailsActivity.class);
    }

    @Test
    public void caseDetailFoldsItsBlocksOpensSlidesAndOffersWhatItsStatusAllows() throws Exception {
        final YXCaseDetailsActivity image = open(YXCaseDetailsActivity.class, "case_id", "501");
        await(() -> text(screen(image), R.id.patient_name).length() > 0);
        View v = screen(image);
        assertEquals("男", text(v, R.id.patient_sex));
        assertEquals("未审批", text(v, R.id.case_status));
        assertEquals("李娜", text(v, R.id.doctor_name));
        // Each pair is a toggle view and the block it folds: the block starts hidden, the first
        // click shows it and the second hides it again.
        for (int[] block : new int[][]{{R.id.zhankai1, R.id.layout_bqxx}, {R.id.zhankai2, R.id.layout_hzzl}, {R.id.zhankai3, R.id.layout_sqdw}}) {
            assertEquals(View.GONE, v.findViewById(block[1]).getVisibility());
            v.findViewById(block[0]).performClick();
            assertEquals(View.VISIBLE, v.findViewById(block[1]).getVisibility());
            v.findViewById(block[0]).performClick();
            assertEquals(View.GONE, v.findViewById(block[1]).getVisibility());
        }
        // For a case still awaiting approval, accept and refuse are shown, writing a report is
        // hidden and viewing one is not clickable.
        assertEquals(View.VISIBLE, v.findViewById(R.id.btn_ty).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.btn_jj).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.btn_txbg).getVisibility());
        assertFalse(v.findViewById(R.id.btn_hzbg).isClickable());
        assertEquals(View.GONE, v.findViewById(R.id.qiepian3).getVisibility());
        // The slide page URL is built from the area path, the case id and the slide number, here
        // 501 and 2.
        v.findViewById(R.id.qiepian2).performClick();
        YXSlideWebActivity slide = follow(image, YXSlideWebActivity.class);
        assertEquals(server.getUrl() + "/pacs/view/501-2",
                shadowOf((WebView) slide.findViewById(R.id.web_qiepian)).getLastLoadedUrl());

        final BLCaseDetailsActivity pathology = open(BLCaseDetailsActivity.class, "case_id", "602");
        await(() -> text(screen(pathology), R.id.patient_name).length() > 0);
        assertEquals("待诊断", text(screen(pathology), R.id.case_status));
        assertEquals("甲状腺", text(screen(pathology), R.id.material_parts));
        // Case 602 is awaiting diagnosis, so the accept button is hidden.
        assertEquals(View.GONE, pathology.findViewById(R.id.btn_ty).getVisibility());
        pathology.findViewById(R.id.qiepian1).performClick();
        RPSlideWebActivity web = follow(pathology, RPSlideWebActivity.class);
        assertEquals(server.getUrl() + "/bl/slide/602-1",
                shadowOf((WebView) web.findViewById(R.id.web_qiepian)).getLastLoadedUrl());
        pathology.findViewById(R.id.btn_txbg).performClick();
        // Writing the report passes is_estimate "1", which later routes submission through the
        // rating screen.
        assertEquals("1", shadowOf(pathology).getNextStartedActivity().getStringExtra("is_estimate"));
        pathology.findViewById(R.id.btn_kqsp).performClick(); // the case's video room
        Intent video = shadowOf(pathology).getNextStartedActivity();
        // Class name and roomId are joined into one string so a single assert checks both;
        // getIntExtra gives 0 when the extra is absent.
        assertEquals(LivingRoomActivity.class.getName() + " 88602", video.getComponent().getClassName() + " " + video.getIntExtra("roomId", 0));
    }

    @Test
    public void acceptingACaseSendsItToDiagnosisAndTheListShowsIt() throws Exception {
        final YXCaseDetailsActivity image = open(YXCaseDetailsActivity.class, "case_id", "501");
        await(() -> text(screen(image), R.id.patient_name).length() > 0);
        // Accepting finishes the detail, sets the server's status to "3" and starts the image
        // list, whose first row then shows the new status.
        image.findViewById(R.id.btn_ty).performClick();
        await(image::isFinishing);
        assertEquals("3", serverCase("pacs", "501").getString("case_status"));
        RemoteImageActivity list = follow(image, RemoteImageActivity.class);
        assertEquals("待诊断", text(row(loaded(list, R.id.list_caselist2), 0), R.id.case_status));

        final BLCaseDetailsActivity pathology = open(BLCaseDetailsActivity.class, "case_id", "601");
        await(() -> text(screen(pathology), R.id.patient_name).length() > 0);
        pathology.findViewById(R.id.btn_ty).performClick();
        await(pathology::isFinishing);
        assertEquals("3", serverCase("bl", "601").getString("case_status"));
    }

    @Test
    public void refusingACaseNeedsAndSendsAReasonThatTheCaseThenShows() throws Exception {
        YXJJBLActivity image = open(YXJJBLActivity.class, "case_id", "502");
        // Submitting with an empty reason gives the toast; with a reason the case is set to status
        // "4".
        image.findViewById(R.id.btn_tijiao).performClick();
        assertEquals("请填写拒绝理由", ShadowToast.getTextOfLatestToast());
        ((EditText) image.findViewById(R.id.text_jjly)).setText("非本院诊疗范围");
        image.findViewById(R.id.btn_tijiao).performClick();
        await(image::isFinishing);
        assertEquals("成功拒绝病例申请", ShadowToast.getTextOfLatestToast());
        assertEquals("4", serverCase("pacs", "502").getString("case_status"));
        follow(image, RemoteImageActivity.class);

        // The pathology refusal stores the reason in reason_refuse; the case detail then shows the
        // returned status and the reason screen shows the text.
        RPJJBLActivity pathology = open(RPJJBLActivity.class, "case_id", "601");
        ((EditText) pathology.findViewById(R.id.text_jjly)).setText("切片不足");
        pathology.findViewById(R.id.btn_tijiao).performClick();
        await(pathology::isFinishing);
        assertEquals("切片不足", serverCase("bl", "601").getString("reason_refuse"));

        final BLCaseDetailsActivity detail = open(BLCaseDetailsActivity.class, "case_id", "601");
        await(() -> text(screen(detail), R.id.patient_name).length() > 0);
        assertEquals("被退回", text(screen(detail), R.id.case_status));
        detail.findViewById(R.id.btn_thyy).performClick();
        assertEquals("切片不足", text(screen(follow(detail, RPTHYYActivity.class)), R.id.thyy));
    }

    /**
     * Waits for the success toast so the server has recorded a code that lastCode can read.
     */
    private void getCode(Activity form) throws Exception {
        form.findViewById(R.id.btn_hqyzm).performClick();
        await(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Fills the findings, the opinion and the verification code fields.
     */
    private static void fill(Activity form, String code) {
        ((EditText) form.findViewById(R.id.gennerally_see)).setText("所见");
        ((EditText) form.findViewById(R.id.diagnosis)).setText("意见");
        ((EditText) form.findViewById(R.id.fjzl_bl_yzm)).setText(code);
    }

    @Test
    public void aReportIsAcceptedOnlyWithTheCodeSentAndWithTheRatingWhenAsked() throws Exception {
        final YXXBGActivity image = open(YXXBGActivity.class, "case_id", "503");
        getCode(image);
        // Picks a code that cannot equal the one sent: "111111" if the server's code is "000000",
        // otherwise "000000".
        fill(image, "000000".equals(server.lastCode("api.pacs:503:2001")) ? "111111" : "000000");
        image.findViewById(R.id.btn_tijiao).performClick();
        await(() -> "报告提交失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        fill(image, server.lastCode("api.pacs:503:2001"));
        image.findViewById(R.id.btn_tijiao).performClick();
        await(() -> shadowOf(image).peekNextStartedActivity() != null);
        assertEquals("报告提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("5", serverCase("pacs", "503").getString("case_status"));
        follow(image, RemoteImageActivity.class);

        // is_estimate "1" makes the report form open the rating screen instead of returning to the
        // list.
        RPXBGActivity pathology = open(RPXBGActivity.class, "case_id", "602", "is_estimate", "1");
        getCode(pathology);
        fill(pathology, server.lastCode("api.bl:602:2001"));
        pathology.findViewById(R.id.btn_tijiao).performClick();
        final RPZLPJActivity rating = follow(pathology, RPZLPJActivity.class);
        ((Spinner) rating.findViewById(R.id.spinner_slide_estimate)).setSelection(1); // 质量合格
        ((Spinner) rating.findViewById(R.id.spinner_diagnosis_estimate)).setSelection(3); // 诊断完全正确
        rating.findViewById(R.id.btn_tijiao).performClick();
        await(() -> shadowOf(rating).peekNextStartedActivity() != null);
        JSONObject c = serverCase("bl", "602");
        assertEquals("5", c.getString("case_status"));
        assertEquals("3", c.getString("slide_estimate"));
        assertEquals("4", c.getString("diagnosis_estimate"));
        assertEquals("意见", c.getJSONObject("report").getString("diagnosis"));
    }

    @Test
    public void reportsShowTheirTextsRatingsAndSlides() throws Exception {
        final YXReportDetailActivity image = open(YXReportDetailActivity.class, "case_id", "505");
        await(() -> text(screen(image), R.id.diagnosis).length() > 0);
        assertEquals("右膝内侧半月板后角撕裂（III度）", text(screen(image), R.id.diagnosis));
        assertEquals("2026-12-02 10:15", text(screen(image), R.id.diagnosis_time));

        // The ratings and comments arrive as extras, not from the server.
        final RPReportDetailActivity pathology = open(RPReportDetailActivity.class, "case_id", "605",
                "slide_estimate", "3", "diagnosis_estimate", "4", "comments", "制片良好", "is_estimate", "1");
        await(() -> text(screen(pathology), R.id.diagnosis).length() > 0);
        assertEquals("质量合格", text(screen(pathology), R.id.slide_estimate));
        assertEquals("诊断完全正确", text(screen(pathology), R.id.diagnosis_estimate));
        // Only the first slide button is shown for this report.
        assertEquals(View.VISIBLE, pathology.findViewById(R.id.qiepian1).getVisibility());
        assertTrue(pathology.findViewById(R.id.qiepian2).getVisibility() != View.VISIBLE);
        pathology.findViewById(R.id.qiepian1).performClick();
        follow(pathology, RPSlideWebActivity.class);
    }
}
