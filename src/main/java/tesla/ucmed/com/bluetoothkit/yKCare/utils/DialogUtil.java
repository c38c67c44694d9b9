/*
 * Shows at most one prompt dialog at a time, using a shared static Dialog and the isShowing flag.
 * Every showDialog overload fills in defaults and passes on to the eight-argument form, which
 * inflates the prompt layout, wires the buttons and shows the dialog on the given Activity. The
 * buttons close the dialog through cancelDialog, whose cancel fires the listener that clears
 * isShowing, so the next showDialog can proceed.
 */
package tesla.ucmed.com.bluetoothkit.yKCare.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import tesla.ucmed.com.bluetoothkit.R;

public class DialogUtil {
    /**
     * Set before a dialog is built; cleared by the cancel listener, or at the end of showDialog
     * when showing did not happen.
     */
    private static boolean isShowing = false;
    /**
     * Holds the most recent dialog, which cancelDialog acts on; each showDialog that gets past the
     * guard replaces it.
     */
    private static Dialog dialog = null;

    public static void cancelDialog() {
        try {
            if (dialog == null || !dialog.isShowing())
                return;
            dialog.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The resource-ID forms resolve their strings through the Activity before delegating.
     */
    public static void showDialog(Activity ParentActivity, int MsgID) {
        showDialog(ParentActivity, ParentActivity.getString(MsgID));
    }

    public static void showDialog(Activity ParentActivity, String strMsg) {
        // In the message-only form the OK label is a fixed string, with no cancel button and no
        // callback, so OK just closes the dialog.
        showDialog(ParentActivity, strMsg, "\u0237\ufffd\ufffd", null, null);
    }

    public static void showDialog(Activity ParentActivity, int MsgID, int OkID, int CancelID, View.OnClickListener OnClickCallback) {
        showDialog(ParentActivity, ParentActivity.getString(MsgID), ParentActivity.getString(OkID), ParentActivity.getString(CancelID),
                OnClickCallback);
    }

    public static void showDialog(Activity ParentActivity, String strMsg, String strOk, String strCancel, View.OnClickListener OnClickCallback) {
        // Defaults used by the shorter overloads: an empty title (the title stays hidden),
        // cancelable, and the message keeps the layout's gravity.
        showDialog(ParentActivity, "", strMsg, strOk, strCancel, OnClickCallback, true, false);
    }

    public static void showDialog(Activity ParentActivity, String strMsg, String strOk, View.OnClickListener OnClickCallback) {
        // A null cancel label hides the cancel button, which gives a single-button prompt.
        showDialog(ParentActivity, "", strMsg, strOk, null, OnClickCallback, true, false);
    }

    public static void showDialog(Activity ParentActivity, String strTitle, String strMsg, String strOK, String strCancel, View.OnClickListener OnClickCallback) {
        showDialog(ParentActivity, strTitle, strMsg, strOK, strCancel, OnClickCallback, true, false);
    }

    public static void showDialog(Activity ParentActivity, String strTitle, String strMsg, String strOK, String strCancel, View.OnClickListener OnClickCallback,
                                  boolean bCancel) {
        showDialog(ParentActivity, strTitle, strMsg, strOK, strCancel, OnClickCallback, bCancel, false);
    }

    /**
     * Example: showDialog(a, "", "Saved", "OK", null, cb, true, false) shows no title and one
     * button; tapping OK cancels the dialog, then calls cb with the OK button view. Both buttons
     * share cb, so the caller tells them apart by the view it receives.
     */
    public static void showDialog(Activity ParentActivity, String strTitle, String strMsg, String strOK, String strCancel, final View.OnClickListener OnClickCallback,
                                  boolean bCancel, boolean bMsgAlignLeft) {
        // A request is dropped while another dialog is up, rather than stacking a second one.
        if (isShowing)
            return;

        isShowing = true;
        try {
            if (strMsg == null)
                strMsg = "";
            dialog = new Dialog(ParentActivity, R.style.CustomDialogStyle);
            View view = LayoutInflater.from(ParentActivity).inflate(R.layout.dialog_prompt_layout, null);
            TextView tvMsg = (TextView) view.findViewById(R.id.dialog_prompt_tv_msg);
            Button btnOK = (Button) view.findViewById(R.id.dialog_prompt_btn_ok);
            Button btnCancel = (Button) view.findViewById(R.id.dialog_prompt_btn_cancel);
            if (!TextUtils.isEmpty(strTitle)) {
                TextView tvTitle = (TextView) view.findViewById(R.id.dialog_prompt_tv_title);
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(strTitle);
            }
            if (bMsgAlignLeft)
                tvMsg.setGravity(Gravity.LEFT);
            tvMsg.setText(strMsg);
            btnOK.setText(strOK);
            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the callback runs, so it is closed even if
                    // the callback throws.
                    DialogUtil.cancelDialog();
                    if (OnClickCallback != null)
                        OnClickCallback.onClick(v);
                }
            });

            // With no cancel label, the cancel button is removed from the layout and the divider
            // is hidden but keeps its space.
            if (TextUtils.isEmpty(strCancel)) {
                TextView tvLine = (TextView) view.findViewById(R.id.dialog_prompt_tv_line);
                tvLine.setVisibility(View.INVISIBLE);
                btnCancel.setVisibility(View.GONE);
            } else {
                btnCancel.setText(strCancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.cancelDialog();
                        if (OnClickCallback != null)
                            OnClickCallback.onClick(v);
                    }
                });
            }
            dialog.setContentView(view);
            // When false, the back key and outside touches do not dismiss the dialog; only the
            // buttons close it.
            dialog.setCancelable(bCancel);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    isShowing = false;
                }
            });
            // A finishing Activity cannot host a new window, so the dialog is not shown and the
            // flag is reset below.
            if (!ParentActivity.isFinishing()) {
                dialog.show();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the dialog was not shown (the Activity was finishing, or an exception
        // was thrown), so later calls are not blocked.
        isShowing = false;
    }
}
