/*
 * Tests the two-way referral screens and the electronic record screens against the fake server
 * from RemoteTestBase. The referral list loads incoming referrals, filters them by status and
 * hospital, and shows outgoing ones in a second tab's fragment whose rows open the matching detail
 * by id. Referral details show the patient, fold a block and, for incoming ones, open the record.
 * The record screen loads each tab into a tagged fragment and opens that tab's detail. Attachments
 * open in a web view, are handed to another app by ACTION_VIEW, or show a toast when no app can
 * take them.
 */
package zj.health.remote;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import zj.health.remote.emr.BCXQActivity;
import zj.health.remote.emr.BLXQActivity;
import zj.health.remote.emr.DZBLActivity;
import zj.health.remote.emr.DZBLWebActivity;
import zj.health.remote.emr.JYXQActivity;
import zj.health.remote.emr.SSXQActivity;
import zj.health.remote.trans.TWTurnInDetailsActivity;
import zj.health.remote.trans.TWTurnOutDetailsActivity;
import zj.health.remote.trans.TwoWayReferralActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Two-way referral lists and details, and the electronic medical record's tabs and attachments. */
public class ReferralRecordTest extends RemoteTestBase {

    @Test
    public void referralTabsListTheServersReferralsFilteredByStatusAndHospital() throws Exception {
        TwoWayReferralActivity activity = open(TwoWayReferralActivity.class);
        final ListView in = (ListView) activity.findViewById(R.id.list_caselist);
        await(() -> in.getAdapter() != null);
        // Four incoming referrals before any filter.
        assertEquals(4, rows(in).getCount()); // coming to 省人民医院
        assertEquals("钱进", text(row(in, 0), R.id.name));
        assertEquals("市第一人民医院", text(row(in, 0), R.id.hospital_out));
        assertEquals("待处理", text(row(in, 0), R.id.status));

        // As in the other list tests, a new adapter per answer marks the filtered list, so the
        // current one is kept to compare against.
        ListAdapter all = in.getAdapter();
        choose(activity.findViewById(R.id.spinner_status), 5); // 办理入院
        await(() -> in.getAdapter() != all);
        assertEquals(1, rows(in).getCount());
        assertEquals("何平", text(row(in, 0), R.id.name));
        ListAdapter admitted = in.getAdapter();
        // Hospital position 2 combined with the status filter leaves no rows.
        choose(activity.findViewById(R.id.spinner_hospital), 2); // 县中心医院: none admitted from there
        await(() -> in.getAdapter() != admitted);
        assertEquals(0, rows(in).getCount());

        // The outgoing tab's fragment and list appear asynchronously; the && chain checks
        // fragment, view, list type and adapter in order, so no step dereferences null.
        activity.findViewById(R.id.activity_2).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("UserFragment") != null
                && activity.getSupportFragmentManager().findFragmentByTag("UserFragment").getView()
                .findViewById(R.id.list_caselist) instanceof ListView
                && ((ListView) activity.getSupportFragmentManager().findFragmentByTag("UserFragment").getView()
                .findViewById(R.id.list_caselist)).getAdapter() != null);
        ListView out = (ListView) activity.getSupportFragmentManager().findFragmentByTag("UserFragment").getView()
                .findViewById(R.id.list_caselist);
        assertEquals(2, rows(out).getCount()); // leaving 省人民医院
        assertEquals("县中心医院", text(row(out, 0), R.id.hospital_in));
        row(out, 0).findViewById(R.id.casecase).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TWTurnOutDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The row's id is passed as a string extra.
        assertEquals("705", next.getStringExtra("id"));
    }

    @Test
    public void referralDetailsShowThePatientAndTheInDetailOpensTheRecord() throws Exception {
        final TWTurnInDetailsActivity in = open(TWTurnInDetailsActivity.class, "id", "701");
        await(() -> text(in.getWindow().getDecorView(), R.id.name).length() > 0);
        View v = in.getWindow().getDecorView();
        assertEquals("市第一人民医院", text(v, R.id.hospital_out));
        assertEquals("待处理", text(v, R.id.status));
        // The vital signs are shown as one comma-joined line.
        assertEquals("T:36.8℃,P/HR:82次/分,R:19次/分,BP:128/82mmHg", text(v, R.id.vital_signs));
        assertEquals(View.GONE, v.findViewById(R.id.layout_sfzh).getVisibility());
        v.findViewById(R.id.zhankai1).performClick();
        assertEquals(View.VISIBLE, v.findViewById(R.id.layout_sfzh).getVisibility());
        v.findViewById(R.id.btn_blzl).performClick();
        DZBLActivity record = follow(in, DZBLActivity.class);
        // After following the record button, DZBLActivity's static fields hold the clinic id and
        // the referral id.
        assertEquals("30001", DZBLActivity.lanrelor_clinic_id);
        assertEquals("701", DZBLActivity.case_id);
        assertEquals("病程", text(record.getWindow().getDecorView(), R.id.activity_1));

        final TWTurnOutDetailsActivity out = open(TWTurnOutDetailsActivity.class, "id", "705");
        await(() -> text(out.getWindow().getDecorView(), R.id.name).length() > 0);
        assertEquals("施涛", text(out.getWindow().getDecorView(), R.id.name));
        assertEquals("李娜", text(out.getWindow().getDecorView(), R.id.doctor_name));
        // On an outgoing detail the record button is INVISIBLE, keeping its space, not GONE.
        assertEquals(View.INVISIBLE, out.findViewById(R.id.btn_blzl).getVisibility());
    }

    @Test
    public void eachRecordTabShowsItsListAndOpensItsDetail() throws Exception {
        DZBLActivity record = open(DZBLActivity.class, "lanrelor_clinic_id", "30001", "case_id", "701",
                "name", "钱进", "sex", "M", "age", "63", "rukou", "0");
        assertEquals("男", text(record.getWindow().getDecorView(), R.id.sex));
        // Parallel arrays indexed by t: tab view, expected row count and detail screen. The null
        // entry marks the tab whose adapter items are plain strings, checked by value instead of
        // opened.
        int[] tabs = {R.id.activity_1, R.id.activity_2, R.id.activity_3, R.id.activity_5, R.id.activity_6};
        int[] counts = {2, 3, 2, 2, 1};
        Class<?>[] details = {BCXQActivity.class, null, JYXQActivity.class, BLXQActivity.class, SSXQActivity.class};
        for (int t = 0; t < tabs.length; t++) {
            record.findViewById(tabs[t]).performClick();
            // The clicked tab becomes disabled, marking it as the current one.
            assertTrue(!record.findViewById(tabs[t]).isEnabled());
            // Copies t into a final variable so the lambda can use it.
            final int tab = t;
            await(() -> tabList(record, tab) != null && tabList(record, tab).getAdapter() != null);
            ListView list = tabList(record, t);
            assertEquals(counts[t], list.getAdapter().getCount());
            if (details[t] == null) {
                assertEquals("2026-12-10  阿司匹林肠溶片  100mg qd", list.getAdapter().getItem(0));
                continue;
            }
            row(list, 0).findViewById(R.id.casecase).performClick();
            Intent next = shadowOf(record).getNextStartedActivity();
            assertEquals(details[t].getName(), next.getComponent().getClassName());
        }
        // the lab detail lists the report's result rows
        record.findViewById(R.id.activity_3).performClick();
        await(() -> tabList(record, 2) != null && tabList(record, 2).getAdapter() != null);
        assertEquals(2, tabList(record, 2).getAdapter().getCount());
        row(tabList(record, 2), 0).findViewById(R.id.casecase).performClick();
        JYXQActivity lab = follow(record, JYXQActivity.class);
        assertEquals("JY20261210001", text(lab.getWindow().getDecorView(), R.id.test_name));
        ListView results = (ListView) lab.findViewById(R.id.list_view);
        // The lab detail lists three result rows for the first report.
        assertEquals(3, results.getAdapter().getCount());
        assertEquals("11.2 10^9/L", text(row(results, 0), R.id.result));
    }

    private static ListView tabList(DZBLActivity record, int tab) {
        String[] tags = {"BCFragment", "YZFragment", "JYFragment", "BLFragment", "SSFragment"};
        android.support.v4.app.Fragment f = record.getSupportFragmentManager().findFragmentByTag(tags[tab]);
        return f == null || f.getView() == null ? null : (ListView) f.getView().findViewById(R.id.listView);
    }

    @Test
    public void attachmentsOpenInTheWebViewOrAViewer() throws Exception {
        DZBLActivity record = open(DZBLActivity.class, "lanrelor_clinic_id", "30001", "ac_id", "1001",
                "name", "钱进", "sex", "M", "age", "63", "rukou", "1");
        assertEquals("附件", text(record.getWindow().getDecorView(), R.id.activity_1));
        final RecyclerView rv = (RecyclerView) record.findViewById(R.id.rv);
        await(() -> rv.getAdapter() != null);
        assertEquals(2, rv.getAdapter().getItemCount());
        // The RecyclerView has no children until it is measured and laid out, here 1080 wide and
        // at most 400 high, so getChildAt can find the items.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 400);
        // The first attachment, an HTML file, loads into DZBLWebActivity's web view under
        // /files/consult/1001/.
        rv.getChildAt(0).performClick();
        DZBLWebActivity page = follow(record, DZBLWebActivity.class);
        WebView web = (WebView) page.findViewById(R.id.web_qiepian);
        assertEquals(server.getUrl() + "/files/consult/1001/report.html", shadowOf(web).getLastLoadedUrl());

        // For the .docx attachment DZBLWebActivity starts an ACTION_VIEW intent with the file URL
        // and finishes itself.
        rv.getChildAt(1).performClick();
        DZBLWebActivity doc = follow(record, DZBLWebActivity.class);
        Intent viewer = shadowOf(doc).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(server.getUrl() + "/files/consult/1001/discharge.docx", viewer.getDataString());
        assertTrue(doc.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app here views a .docx
        // With activity checking on, the unresolvable viewer intent fails, and the web activity
        // still finishes and shows the toast.
        rv.getChildAt(1).performClick();
        assertTrue(follow(record, DZBLWebActivity.class).isFinishing());
        assertEquals("没有可打开此文件的应用", ShadowToast.getTextOfLatestToast());
    }
}
