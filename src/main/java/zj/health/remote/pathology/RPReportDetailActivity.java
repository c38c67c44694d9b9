/*
 * Shows the detail of one pathology case report. onCreate reads the case id, the two rating codes
 * and the comments from the launching Intent, posts a report-detail request to the pathology
 * server, and then shows a loading dialog. When the reply arrives, the task listener passes the
 * parsed RPZDBGModel to getData. getData fills the text views, shows up to four slide thumbnails
 * and dismisses that dialog. Tapping a visible thumbnail opens RPSlideWebActivity with that
 * slide's url.
 */
package zj.health.remote.pathology;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.json.JSONObject;

import zj.health.remote.R;
import zj.health.remote.base.Constants;
import zj.health.remote.base.net.NormalTask;
import zj.health.remote.base.net.TaskListener;
import zj.health.remote.base.widget.ProgressHUD;
import zj.health.remote.pathology.Model.RPZDBGModel;

public class RPReportDetailActivity extends Activity {
    TextView gennerally_see;
    TextView diagnosis;
    TextView diagnosis_time;
    TextView slide_estimate;
    TextView diagnosis_estimate;
    TextView comments;
    private ImageView img_qiepian1;
    private ImageView img_qiepian2;
    private ImageView img_qiepian3;
    private ImageView img_qiepian4;
    /**
     * Rating codes and comments come from the caller's Intent, not from the server reply; getData
     * turns the two codes into display labels.
     */
    String txslide_estimate;
    String txdiagnosis_estimate;
    String txcomments;
    private String case_id;
    private ProgressHUD phud;
    private Bitmap bitmap1;
    private Bitmap bitmap2;
    private Bitmap bitmap3;
    private Bitmap bitmap4;

    /**
     * Holds the last model handed to getData, replaced each time a reply is processed.
     */
    private RPZDBGModel report;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fjzl_blreportdetails);

        gennerally_see = (TextView) findViewById(R.id.gennerally_see);
        diagnosis = (TextView) findViewById(R.id.diagnosis);
        diagnosis_time = (TextView) findViewById(R.id.diagnosis_time);
        slide_estimate = (TextView) findViewById(R.id.slide_estimate);
        diagnosis_estimate = (TextView) findViewById(R.id.diagnosis_estimate);
        comments = (TextView) findViewById(R.id.comments);
        img_qiepian1 = findViewById(R.id.qiepian1);
        img_qiepian2 = findViewById(R.id.qiepian2);
        img_qiepian3 = findViewById(R.id.qiepian3);
        img_qiepian4 = findViewById(R.id.qiepian4);

        // All four thumbnails start hidden, and getData shows only as many as the reply has
        // pictures, so with two pictures the third and fourth stay gone.
        img_qiepian1.setVisibility(View.GONE);
        img_qiepian2.setVisibility(View.GONE);
        img_qiepian3.setVisibility(View.GONE);
        img_qiepian4.setVisibility(View.GONE);


        Intent intent = getIntent();
        case_id = intent.getStringExtra("case_id");
        txslide_estimate = intent.getStringExtra("slide_estimate");
        txdiagnosis_estimate = intent.getStringExtra("diagnosis_estimate");
        txcomments = intent.getStringExtra("comments");

        // The request carries only the case id; the other extras are used on this screen alone.
        Bundle bundle = new Bundle();
        bundle.putString("case_id", case_id);

        // Posts method api.bl.case.report.detail to the pathology url; makeNewObj builds an
        // RPZDBGModel from the JSON reply and doThis hands it to getData.
        new NormalTask<RPZDBGModel>(Constants.getPathologyUrl(), "api.bl.case.report.detail", this, new TaskListener<RPZDBGModel>() {
            @Override
            public void doThis(RPZDBGModel model) {
                getData(model);
            }

            @Override
            public RPZDBGModel makeNewObj(JSONObject obj) {
                return new RPZDBGModel(obj);
            }

        }).startNew(bundle);

        new ProgressHUD(this);
        // The loading dialog is kept in phud so that getData can dismiss it once the screen is
        // filled.
        phud = ProgressHUD.show(this, "加载中", false, true, null);
    }

    //返回数据
    public void getData(final RPZDBGModel model) {
        report = model;
        gennerally_see.setText(model.gennerally_see);
        diagnosis.setText(model.diagnosis);
        diagnosis_time.setText(model.diagnosis_time);
        // Codes "1" to "6" map to fixed slide-quality labels, with "5" and "6" as the two failure
        // labels that name a cause; any other string is shown as it is, so "7" displays "7".
        if (txslide_estimate.equals("1")) {
            slide_estimate.setText("质量不合格");
        } else if (txslide_estimate.equals("2")) {
            slide_estimate.setText("质量基本合格");
        } else if (txslide_estimate.equals("3")) {
            slide_estimate.setText("质量合格");
        } else if (txslide_estimate.equals("4")) {
            slide_estimate.setText("质量优秀");
        } else if (txslide_estimate.equals("5")) {
            slide_estimate.setText("质量不合格(设备)");
        } else if (txslide_estimate.equals("6")) {
            slide_estimate.setText("质量不合格(制片)");
        } else {
            slide_estimate.setText(txslide_estimate);
        }
        // Same scheme for the diagnosis rating, with codes "1" to "5"; these are the codes
        // RPZLPJActivity sends when it commits a report.
        if (txdiagnosis_estimate.equals("1")) {
            diagnosis_estimate.setText("没有诊断");
        } else if (txdiagnosis_estimate.equals("2")) {
            diagnosis_estimate.setText("诊断不正确");
        } else if (txdiagnosis_estimate.equals("3")) {
            diagnosis_estimate.setText("诊断基本正确");
        } else if (txdiagnosis_estimate.equals("4")) {
            diagnosis_estimate.setText("诊断完全正确");
        } else if (txdiagnosis_estimate.equals("5")) {
            diagnosis_estimate.setText("诊断不明确");
        } else {
            diagnosis_estimate.setText(txdiagnosis_estimate);
        }
        comments.setText(txcomments);

        // An empty or missing picture list leaves every thumbnail hidden.
        if (model.slide_picture_list == null || model.slide_picture_list.size() == 0) {
        } else {
            // Only the first four pictures get a view: with six pictures, indexes 4 and 5 are
            // skipped. Glide loads each url center-cropped into its slot.
            for (int i = 0; i < model.slide_picture_list.size(); i++) {
                if (i == 0) {
                    img_qiepian1.setVisibility(View.VISIBLE);
                    Glide.with(this).load(model.slide_picture_list.get(i).url).centerCrop().into(img_qiepian1);
                } else if (i == 1) {
                    img_qiepian2.setVisibility(View.VISIBLE);
                    Glide.with(this).load(model.slide_picture_list.get(i).url).centerCrop().into(img_qiepian2);
                } else if (i == 2) {
                    img_qiepian3.setVisibility(View.VISIBLE);
                    Glide.with(this).load(model.slide_picture_list.get(i).url).centerCrop().into(img_qiepian3);
                } else if (i == 3) {
                    img_qiepian4.setVisibility(View.VISIBLE);
                    Glide.with(this).load(model.slide_picture_list.get(i).url).centerCrop().into(img_qiepian4);
                }
            }
        }

        // Each listener reads the picture at a fixed index from the model captured here; views
        // left GONE receive no taps, so a listener only fires for a picture that was shown.
        img_qiepian1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(RPReportDetailActivity.this, RPSlideWebActivity.class);
                intent.putExtra("slide_url", model.slide_picture_list.get(0).url);
                startActivity(intent);
            }
        });

        img_qiepian2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(RPReportDetailActivity.this, RPSlideWebActivity.class);
                intent.putExtra("slide_url", model.slide_picture_list.get(1).url);
                startActivity(intent);
            }
        });
        img_qiepian3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(RPReportDetailActivity.this, RPSlideWebActivity.class);
                intent.putExtra("slide_url", model.slide_picture_list.get(2).url);
                startActivity(intent);
            }
        });
        img_qiepian4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(RPReportDetailActivity.this, RPSlideWebActivity.class);
                intent.putExtra("slide_url", model.slide_picture_list.get(3).url);
                startActivity(intent);
            }
        });



        // Dismisses the dialog shown in onCreate, after every view has been filled.
        phud.dismiss();
    }
}
