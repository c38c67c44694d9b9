/*
 * Drives the doctor header and the collapsible question panel at the top of a chat screen from a
 * DoctorExtModel. The constructor looks up views already inflated in the host activity and passes
 * the model to init. When the model is null, init hides everything; otherwise it fills in the
 * avatar, name, title, rating, first question and images, the close dialog and the bottom button
 * state. That button state (askStatus) decides what onClick does: open the close-chat dialog, or
 * go to the evaluation page. showTitle and showQuestion share two scale animations, whose listener
 * is rebound to the target panel before each start, and an optional CustomerTitleListener is told
 * when the chat is closed.
 */
package com.lanrelor.tencent.im.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.lanrelor.tencent.im.R;
import com.lanrelor.tencent.im.activity.common.ImageViewActivity;
import com.lanrelor.tencent.im.adapter.ChatQuesionImgAdapter;
import com.lanrelor.tencent.im.model.DoctorExtModel;
import com.lanrelor.tencent.im.model.UserInfo;
import com.lanrelor.tencent.im.utils.DialogUtil;
import com.lanrelor.tencent.im.utils.TextCheckUtil;
import com.lanrelor.tencent.im.utils.ViewUtils;
import com.lanrelor.tencent.im.widget.LinearListView;
import com.lanrelor.tencent.im.widget.LinearListView.OnItemClickListener;

public class CustomerDoctorTitle implements OnClickListener {
    public static final int ASK_STATUS_IN_CHAT = 0;// 聊天中
    public static final int ASK_STATUS_COMMIT_LATER = 1;// 稍后评价
    public static final int ASK_STATUS_COMMITED = 2;// 已经评价
    private Activity activity;
    private View layout_title;
    private ImageView doctor_photo;
    private TextView name, position;
    private Button ask;
    private TextView doc_arrow_expose, doc_arrow_collapse;
    private View layout_chat_question;// 咨询
    private TextView chat_question_tv;
    private TextView chat_question_img_tip;
    private LinearListView chat_question_listview;

    private RatingBar rating_doctor;
    /**
     * Chosen by initBottomView from the model's status and read by onClick to choose between the
     * close dialog and the evaluation page; it stays IN_CHAT when there is no model or no status.
     */
    private int askStatus = ASK_STATUS_IN_CHAT;
    DoctorExtModel extDoctorModel;
    /**
     * Built lazily by initDialog, so onClick can rely on it being non-null; which kind is built
     * depends on isPatient.
     */
    Dialog closeTalkDialog;
    CommentView commentView;
    private boolean isPatient = true;
    Animation scaleAnimationDown, scaleAnimationUp;
    CustomerTitleListener listener;
    /**
     * Set when the user confirms a close from the dialog and read back through isFocusClose;
     * nothing here resets it.
     */
    boolean isFocusClose;

    /**
     * Every view must already exist in the activity's content view before construction, because
     * findViewById runs only once, here, and the references are kept.
     */
    public CustomerDoctorTitle(Activity activity, DoctorExtModel model) {
        this.activity = activity;
        this.layout_title = this.activity.findViewById(R.id.doctor_title_view);
        this.doctor_photo = (ImageView) this.activity.findViewById(R.id.doctor_photo);
        this.name = (TextView) this.activity.findViewById(R.id.name);
        this.position = (TextView) this.activity.findViewById(R.id.position);
        this.ask = (Button) this.activity.findViewById(R.id.ask);
        this.doc_arrow_expose = (TextView) this.activity.findViewById(R.id.doc_arrow_expose);
        this.doc_arrow_collapse = (TextView) this.activity.findViewById(R.id.doc_arrow_collapse);
        this.layout_chat_question = this.activity.findViewById(R.id.chat_question_view);
        this.chat_question_tv = (TextView) this.activity.findViewById(R.id.chat_question_tv);
        this.chat_question_img_tip = (TextView) this.activity.findViewById(R.id.chat_question_img_tip);
        this.chat_question_listview = (LinearListView) this
                .activity.findViewById(R.id.chat_question_img_listview);
        this.rating_doctor = (RatingBar) this.activity.findViewById(R.id.rating_doctor);
        init(model);
    }

    private void init(DoctorExtModel model) {
        this.extDoctorModel = model;
        // With a model, the title shows and the question panel starts collapsed with the expand
        // arrow visible. The four init steps run in this order because initBase sets isPatient and
        // the animations that the later steps and showTitle/showQuestion rely on.
        if (isHasExtModel()) {
            ViewUtils.setGone(this.layout_title, false);
            ViewUtils.setGone(this.layout_chat_question, true);
            ViewUtils.setGone(this.doc_arrow_expose, false);
            ViewUtils.setGone(this.doc_arrow_collapse, true);
            initBase();
            initDialog();
            initBaseExtUI();
            initBottomView();
        } else {
            ViewUtils.setGone(this.layout_title, true);
            ViewUtils.setGone(this.layout_chat_question, true);
        }
    }

    public CustomerDoctorTitle showTitle(boolean visible, boolean animation) {
        // A request that matches the current visibility returns early, so repeated calls don't
        // restart an animation.
        if (isTitleVisible() && visible) {
            return this;
        } else if (!isTitleVisible() && !visible) {
            return this;
        }
        if (visible) {
            if (animation) {
                layout_title.clearAnimation();
                // Rebinding is needed because the same Animation object also serves the question
                // panel; type 0 leaves the panel visible once the animation ends.
                scaleAnimationDown.setAnimationListener(new ScaleAnimationListener(this.layout_title, 0));
                layout_title.startAnimation(scaleAnimationDown);

            } else {
                ViewUtils.setGone(this.layout_title, false);
            }

        } else {
            if (animation) {
                layout_title.clearAnimation();
                // Type 1 hides the panel when the upward animation ends; until then the panel
                // stays visible so the motion can be seen.
                scaleAnimationUp.setAnimationListener(new ScaleAnimationListener(this.layout_title, 1));
                layout_title.startAnimation(scaleAnimationUp);

            } else {
                ViewUtils.setGone(this.layout_title, true);
            }

        }
        return this;
    }

    public CustomerDoctorTitle showQuestion(boolean visible, boolean animation) {
        if (isQuestionVisible() && visible) {
            return this;
        } else if (!isQuestionVisible() && !visible) {
            return this;
        }
        if (visible) {
            // The arrows flip at once, before any animation finishes, so expose shows only while
            // the panel is collapsed and collapse only while it is expanded.
            ViewUtils.setGone(this.doc_arrow_expose, true);
            ViewUtils.setGone(this.doc_arrow_collapse, false);
            if (animation) {
                layout_chat_question.clearAnimation();
                scaleAnimationDown.setAnimationListener(new ScaleAnimationListener(this.layout_chat_question, 0));
                layout_chat_question.startAnimation(scaleAnimationDown);

            } else {
                ViewUtils.setGone(this.layout_chat_question, false);

            }
        } else {
            ViewUtils.setGone(this.doc_arrow_expose, false);
            ViewUtils.setGone(this.doc_arrow_collapse, true);
            if (animation) {
                layout_chat_question.clearAnimation();
                scaleAnimationUp.setAnimationListener(new ScaleAnimationListener(this.layout_chat_question, 1));
                layout_chat_question.startAnimation(scaleAnimationUp);
            } else {
                ViewUtils.setGone(this.layout_chat_question, true);
            }
        }
        return this;
    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both read as hidden.
     */
    public boolean isTitleVisible() {
        return this.layout_title.getVisibility() == View.VISIBLE;
    }

    public boolean isQuestionVisible() {
        return this.layout_chat_question.getVisibility() == View.VISIBLE;
    }

    public int getStatus() {
        return this.askStatus;
    }

    public CommentView getCommentView() {
        return commentView;
    }

    public String getMissionUrl() {
        if (isHasExtModel()) {
            // A null and an empty mission URL both come back as null, so callers need check only
            // one case.
            if (this.extDoctorModel.missionUrl != null && !"".equals(this.extDoctorModel.missionUrl)) {
                return extDoctorModel.missionUrl;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 是否有拓展模型
     * 
     */
    public boolean isHasExtModel() {
        if (this.extDoctorModel != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设置监听器
     */
    public void setCustomerListener(CustomerTitleListener listener) {
        this.listener = listener;

    }

    /**
     * Only the child views are dropped; layout_title and layout_chat_question stay referenced, so
     * the visibility queries still work afterwards.
     */
    public void release() {
        this.doctor_photo = null;
        this.name = null;
        this.ask = null;
        this.doc_arrow_expose = null;
        this.doc_arrow_collapse = null;
        this.rating_doctor = null;
        this.position = null;
        this.chat_question_tv = null;
        this.chat_question_img_tip = null;
        this.chat_question_listview = null;
    }

    /**
     * 初始化基本信息
     * 
     */
    @SuppressLint("NewApi")
    private void initBase() {
        // isPatient ends up decided by the model's isUser string alone: only the exact text "true"
        // means patient, and anything else, including null, means doctor.
        this.isPatient = UserInfo.getInstance().isPatient();
        if ("true".equals(extDoctorModel.isUser)) {
            this.isPatient = true;
        } else {
            this.isPatient = false;
        }
        TextCheckUtil.setMissionUrl(extDoctorModel.missionUrl);
        this.scaleAnimationDown = AnimationUtils.loadAnimation(activity, R.anim.anim_scale_up_to_down);
        this.scaleAnimationUp = AnimationUtils.loadAnimation(activity, R.anim.anim_scale_down_to_up);
        // The two animations are shared by the title and question panels; showTitle and
        // showQuestion bind the listener to the panel they animate before each start.
        this.scaleAnimationDown.setAnimationListener(new ScaleAnimationListener(this.layout_chat_question, 0));
        this.scaleAnimationUp.setAnimationListener(new ScaleAnimationListener(this.layout_chat_question, 1));

    }

    /**
     * 初始化对话框
     * 
     */
    private void initDialog() {
        // Guarded so onClick can call this on every click without building a second dialog; this
        // object is passed to the dialog factory as its click listener.
        if (closeTalkDialog == null) {
            if (this.isPatient) {
                closeTalkDialog = DialogUtil.initPatientCloseDialog(activity, this);
            } else {
                closeTalkDialog = DialogUtil.initDoctorCloseDialog(activity, this);
            }
        }
    }

    /**
     * 初始化拓展信息
     */
    private void initBaseExtUI() {
        // In the doctor's own view, the position line and the rating are hidden.
        if (!this.isPatient) {
            this.position.setVisibility(View.GONE);
            this.rating_doctor.setVisibility(View.GONE);
        }
        Glide.with(activity).load(this.extDoctorModel.doctorUrl).asBitmap().placeholder(R.drawable.bg_chat_doc_small_default).error(R.drawable.bg_chat_doc_small_default).centerCrop().into(new BitmapImageViewTarget(doctor_photo) {
            @Override
            protected void setResource(Bitmap resource) {
                Bitmap croppedBitmap;
                // Crops the centre square before rounding: a 300×200 bitmap takes x = 150 − 100 =
                // 50, y = 0, size 200×200, and a 200×300 one takes x = 0, y = 50. A corner radius
                // of half the side (100) then turns that square into a circle.
                if (resource.getWidth() >= resource.getHeight()) {
                    croppedBitmap = Bitmap.createBitmap(resource, resource.getWidth() / 2 - resource.getHeight() / 2, 0, resource.getHeight(), resource.getHeight());
                } else {
                    croppedBitmap = Bitmap.createBitmap(resource, 0, resource.getHeight() / 2 - resource.getWidth() / 2, resource.getWidth(), resource.getWidth());
                }
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(activity.getResources(), croppedBitmap);
                circularBitmapDrawable.setCornerRadius(croppedBitmap.getWidth() / 2);
                circularBitmapDrawable.setAntiAlias(true);
                doctor_photo.setImageDrawable(circularBitmapDrawable);
            }
        });


        this.name.setText(this.extDoctorModel.doctorName);
        this.position.setText(this.extDoctorModel.doctorTital);
        // The rating is fixed at five stars rather than read from the model.
        this.rating_doctor.setRating(5);
        this.name.setText(this.extDoctorModel.doctorName);
        this.chat_question_tv.setText(this.extDoctorModel.firstMsg);
        // The image list and its tip are shown only when there is at least one picture URL. A tap
        // opens ImageViewActivity with extra "fileurl", using the row position as an index into
        // the same list the adapter was built from.
        if (this.extDoctorModel.firstPicUrl != null && this.extDoctorModel.firstPicUrl.size() > 0) {
            this.chat_question_listview.setAdapter(new ChatQuesionImgAdapter(this.activity, this.extDoctorModel.firstPicUrl));
            this.chat_question_listview.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(LinearListView parent, View view, int position, long id) {
                    String url = CustomerDoctorTitle.this.extDoctorModel.firstPicUrl.get(position);
                    CustomerDoctorTitle.this.activity.startActivity(new Intent(CustomerDoctorTitle.this.activity, ImageViewActivity.class).putExtra("fileurl", url));
                }
            });

        } else {
            this.chat_question_img_tip.setVisibility(View.GONE);
            this.chat_question_listview.setVisibility(View.GONE);
        }
        this.doc_arrow_expose.setOnClickListener(this);
        this.doc_arrow_collapse.setOnClickListener(this);
        this.ask.setOnClickListener(this);
    }

    private void initBottomView() {
        // A missing model or status leaves the button text as laid out and the state at IN_CHAT.
        if (!this.isHasExtModel() || extDoctorModel.satatus == null) {
            this.askStatus = ASK_STATUS_IN_CHAT;

            return;
        }
        String status = extDoctorModel.satatus;
        ask.setEnabled(true);
        // The status must be a decimal integer string, or parseInt throws NumberFormatException
        // out of the constructor. Case 7 means already evaluated: the saved score (which must
        // parse as a float) and text feed a CommentView, and the button is disabled.
        switch (Integer.parseInt(status)) {
            case 7:
                this.askStatus = ASK_STATUS_COMMITED;
                commentView = new CommentView(this.activity, Float.parseFloat(this.extDoctorModel.score), this.extDoctorModel.evaluate);
                ask.setText(R.string.chat_talk_status_3);
                ask.setEnabled(false);
                break;
            // Case 6 means evaluate later; only a patient can tap the button to evaluate.
            case 6:
                this.askStatus = ASK_STATUS_COMMIT_LATER;
                ask.setText(R.string.chat_talk_status_2);
                if (isPatient) {
                    ask.setEnabled(true);
                } else {
                    ask.setEnabled(false);
                }
                break;
            // Any other number is treated as an ongoing chat, where a tap offers the close dialog.
            default:
                this.askStatus = ASK_STATUS_IN_CHAT;
                ask.setText(R.string.chat_talk_status_1);

                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Makes sure the dialog exists before any branch uses it.
        initDialog();
        int id = v.getId();
        if (id == R.id.ask) {
            // In COMMITED state a tap on ask does nothing, which matches the disabled button.
            if (this.askStatus == ASK_STATUS_COMMIT_LATER) {
                comment();
            } else if (this.askStatus == ASK_STATUS_IN_CHAT) {
                if (!closeTalkDialog.isShowing()) {
                    closeTalkDialog.show();
                }
            }
        } else if (id == R.id.close_type_1) {
            this.closeTalkDialog.dismiss();
            this.isFocusClose = true;
            if (listener != null) {
                listener.onChatClose();
            }
            comment();
        } else if (id == R.id.doc_arrow_expose) {
            this.showQuestion(true, true);

        } else if (id == R.id.doc_arrow_collapse) {
            this.showQuestion(false, true);

        }

    }

    public boolean isFocusClose() {
        return isFocusClose;
    }

    /**
     * 评价
     * 
     */
    public void comment() {
        // Without an evaluation URL this does nothing and the activity stays open. With one, it
        // starts the web-link activity named by class and action, passing the URL as extra
        // "new_url". SINGLE_TOP|CLEAR_TOP lets an existing instance take the new intent, and then
        // this activity finishes.
        if (this.extDoctorModel != null && this.extDoctorModel.evaluateUrl != null && !TextUtils.isEmpty(this.extDoctorModel.evaluateUrl)) {
            Intent intent = new Intent();
            intent.setClassName(this.activity, "com.lanbevo.waplink.activity.WapLinkMainActivity");
            intent.setAction("com.lanbevo.waplink.activity.WapLinkMainActivity.ACTION_NEW_URL");
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("new_url", this.extDoctorModel.evaluateUrl);
            this.activity.startActivity(intent);
            this.activity.finish();
        }

    }

    /**
     * 问题区域缩放
     * 
     * 
     */
    static class ScaleAnimationListener implements AnimationListener {
        View targetView;
        int animationType;

        public ScaleAnimationListener(View view, int type) {
            this.targetView = view;
            this.animationType = type;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // Needed when expanding, because the panel is still gone when the animation begins and
            // would otherwise not be drawn.
            this.targetView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (animationType == 0) {
                ViewUtils.setGone(this.targetView, false);
            } else {
                ViewUtils.setGone(this.targetView, true);

            }

        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

    }

    /**
     * Implemented by the host to react when the user closes the chat from the dialog, just before
     * evaluation starts.
     */
    public interface CustomerTitleListener {
        public void onChatClose();

    }
}
