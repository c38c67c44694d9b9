/*
 * Builds the chat screens' dialogs: a standard AlertDialog confirm, a two-button close dialog with
 * a custom layout, and a close dialog that shuts itself when a CountDownHelper countdown ends. The
 * custom dialogs share one setup. They inflate a layout, fill its text views, size the dialog to
 * 80% of the screen width and centre its window. The countdown dialog ties its timer to the
 * dialog's life: showing starts it and any dismissal cancels it.
 */
package com.lanrelor.tencent.im.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrelor.tencent.im.R;

public class DialogUtil {

    /**
     * Fills in the title and both button labels from string resources. The listener ends up on the
     * positive (right) button.
     */
    public static Dialog confirm(Context context, String mes, DialogInterface.OnClickListener listener) {
        return confirm(context, context.getString(R.string.dialog_title), mes, listener, context.getString(R.string.dialog_cancle), context.getString(R.string.dialog_talk_btn_ok));
    }

    /**
     * 通用dialog
     *
     * @param context
     * @param title    标题
     * @param mes      内容
     * @param listener 按钮点击事件
     * @param leftBtn  左按钮
     * @param rightBtn 右按钮
     * @return
     */
    public static Dialog confirm(Context context, String title, String mes, DialogInterface.OnClickListener listener, String leftBtn, String rightBtn) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(mes);
        // A null label leaves that button out. The negative button has no listener, so clicking it
        // only dismisses the dialog.
        if (leftBtn != null) {
            builder.setNegativeButton(leftBtn, null);
        }
        if (rightBtn != null) {
            builder.setPositiveButton(rightBtn, listener);
        }
        return builder.create();
    }
    /**医生中心-关闭dialog**/
    /**
     * 初始化关闭dialog
     * @param context
     */
    public static Dialog initDoctorCloseDialog(final Activity context,  View.OnClickListener listener){
        // The listener goes to the left button, labelled with the dialog_ok text. The right button
        // only dismisses.
        String message = context.getString(R.string.dialog_talk_doctor_title);
        String left = context.getString(R.string.dialog_ok);
        String right = context.getString(R.string.dialog_talk_doctor_tip_1);
        return initCloseDialog(context, message, left, right, listener);
    }

    /**
     * 初始化关闭dialog
     * @param context
     */
    public static Dialog initPatientCloseDialog(final Activity context,  View.OnClickListener listener){
        // Same as the doctor version except for the message resource, so both share the same
        // button labels and behaviour.
        String message = context.getString(R.string.chat_talk_commend_tip_4);
        String left = context.getString(R.string.dialog_ok);
        String right = context.getString(R.string.dialog_talk_doctor_tip_1);
        return initCloseDialog(context, message, left, right, listener);
    }
    /**
     * The left view runs the caller's listener and does not dismiss the dialog itself, so the
     * listener must dismiss it if that is wanted. The right view always just dismisses.
     */
    @SuppressLint("InflateParams")
    public static Dialog initCloseDialog(final Activity context, String mes, String left, String right, View.OnClickListener listener) {
        final Dialog close_question_dialog = new Dialog(context, R.style.EditDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated with no parent because setContentView supplies the layout params
        // below; the SuppressLint annotation covers that null root.
        View contentView = inflater.inflate(R.layout.dialog_chat_close_question, null);
        TextView message = (TextView) contentView.findViewById(R.id.close_mes);
        message.setText(mes);
        TextView close_type_1 = (TextView) contentView.findViewById(R.id.close_type_1);
        close_type_1.setText(left);
        close_type_1.setOnClickListener(listener);
        TextView close_type_2 = (TextView) contentView.findViewById(R.id.close_type_2);
        close_type_2.setText(right);
        close_type_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close_question_dialog.dismiss();
            }
        });
        //得到屏幕宽度的80%
        DisplayMetrics metric = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metric);
        // For a 1080 px wide screen this gives (int) (1080 * 0.8) = 864 px.
        int width = (int) (metric.widthPixels * 0.8);
        // 设置dialog的宽度，大小
        close_question_dialog.setContentView(contentView, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        close_question_dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = close_question_dialog.getWindow();
        // The attributes are read and written back unchanged; only the gravity set on the window
        // between the two calls changes placement.
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(layoutParams);
        return close_question_dialog;
    }
    /***用户-关闭dialog（倒计时结束后关闭）**/
    /**
     * 初始化一个dialog
     * @param activity 上下文activity
     * @param mes dialog上显示的文字
     */
    public static Dialog initCloseLaterDialog(Activity activity, String mes){
        // With no listener, closing only dismisses the dialog and notifies nobody.
        return initCloseLaterDialog(activity,mes,null);
    }
    /**
     * 初始化一个倒计时结束后自动关闭的dialog
     * @param activity 上下文activity
     * @param mes dialog上显示的文字
     */
    @SuppressLint("InflateParams")
    public static Dialog initCloseLaterDialog(final Activity activity, String mes, final CloseLaterListener listener){
        // Countdown flow: showing the dialog starts a 6 s countdown that writes the remaining
        // seconds into close_mes_tip. The close button or the end of the countdown dismisses the
        // dialog and calls onClose, and every dismissal cancels the timer.
        final Dialog close_question_dialog = new Dialog(activity, R.style.EditDialog);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_chat_close_later, null);
        TextView message = (TextView) view.findViewById(R.id.close_mes);
        message.setText(mes);
        final TextView close_mes_tip = (TextView) view.findViewById(R.id.close_mes_tip);
        TextView close_btn = (TextView) view.findViewById(R.id.close_type_1);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first also cancels the countdown through the dismiss listener, so the
                // finish branch cannot call onClose a second time afterwards.
                close_question_dialog.dismiss();
                if (listener!=null){
                    listener.onClose();
                }
            }
        });
        // Six seconds at one-second steps. The first value shown is 6, from 6015 ms / 1000.
        final CountDownHelper countDownHelper = new CountDownHelper(6, 1);
        countDownHelper.setOnFinishListener(new CountDownHelper.OnFinishListener() {
            @Override
            public void tick(long time) {
                // The tick value is a long, so it is appended to "" to pass a string to setText
                // rather than being treated as a resource id.
                close_mes_tip.setText(time+"");
            }

            @Override
            public void finish() {
                // Closing on finish goes through the same path as the close button: dismiss, then
                // onClose if a listener was given.
                close_question_dialog.dismiss();
                if (listener!=null){
                    listener.onClose();
                }
            }
        });
        // The timer starts on show rather than on creation, so a dialog that is built but never
        // shown never runs its countdown or calls onClose.
        close_question_dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                countDownHelper.start();
            }
        });
        // Closing the dialog by the button or by touching outside stops the countdown.
        close_question_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                countDownHelper.cancel();
            }
        });
        //得到屏幕宽度的80%
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Same 80% width rule as initCloseDialog, e.g. 720 px gives 576 px.
        int width = (int) (metric.widthPixels * 0.8);
        // 设置dialog的宽度，大小
        close_question_dialog.setContentView(view, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Touching outside dismisses the dialog, which stops the countdown, and calls no onClose.
        close_question_dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = close_question_dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(layoutParams);
        return close_question_dialog;
    }
    /**
     * 点击后界面关闭监听
     */
    public interface CloseLaterListener{
        /**
         * Called after the dialog is dismissed by its close button or by the end of the countdown,
         * not when it is dismissed by an outside touch.
         */
        void onClose();
    }

}
