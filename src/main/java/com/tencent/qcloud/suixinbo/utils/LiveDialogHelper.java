/*
 * Builds AlertDialogs from string resources or caller-supplied text and returns them without
 * showing them. The caller must call show() on the result. The short overloads take the default
 * title and OK/cancel labels from resources, then delegate to one of the two full methods. Those
 * full methods add a button only when its label is non-null.
 */
package com.tencent.qcloud.suixinbo.utils;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;

import com.tencent.qcloud.suixinbo.R;

public final class LiveDialogHelper {    
	/** 
	 * 默认显示内置的Title和message对话框
	 */
	public static Dialog confirm(Context context, String mes,OnClickListener listener) {
		String title    = context.getString(R.string.live_dialog_tip);
		String tip_ok   = context.getString(R.string.live_dialog_tip_ok);
		
		// Delegates with the resource OK label, so this overload always gives one positive button
		// and no negative button.
		return confirm(context,title, mes,listener,tip_ok);
	}

	/** 
	 * 显示自定义Title和message对话框 
	 */
	public static Dialog confirm(Context context, String title, String mes,OnClickListener listener,String positiveBtn) {
		AlertDialog.Builder b = new AlertDialog.Builder(context);
		b.setTitle(title);
		b.setMessage(mes);
		// A null label leaves out the positive button, giving a dialog with only title and
		// message; the listener is then never attached.
		if(positiveBtn!=null)
			b.setPositiveButton(positiveBtn, listener);
		
		return b.create();
	}

	/** 
	 * 默认显示内置的Title和message对话框，包括确定和取消
	 */
	public static Dialog message(Context context, String mes,final OnClickListener listener) {
		String title                = context.getString(R.string.live_dialog_tip);
		String positiveBtn    = context.getString(R.string.live_dialog_tip_ok);
		String negativeBtn    = context.getString(R.string.live_dialog_tip_cancel);	
		// The negative listener is null, so the cancel button only closes the dialog, and the
		// single listener is attached to the OK button alone.
		return message(context,title, mes,listener,null,positiveBtn, negativeBtn);
	}

	/** 
	 * 显示自定义Title和message对话框，包括确定和取消  
	 */
	public static Dialog message(Context context, String title, String mes,OnClickListener listener) {
		String positiveBtn    = context.getString(R.string.live_dialog_tip_ok);
		String negativeBtn    = context.getString(R.string.live_dialog_tip_cancel);
		return message(context,title, mes,listener,null,positiveBtn, negativeBtn);
	}
	
	/** 
	 * 显示自定义Title和message对话框
	 */
	public static Dialog message(Context context, String title, String mes,
			OnClickListener positiveListener, OnClickListener negativeListener, String positiveBtn, String negativeBtn) {
		
		Builder b = new AlertDialog.Builder(context);
		b.setTitle(title);
		b.setMessage(mes);	
		// Each button is added only when its label is non-null; passing null for both gives a
		// dialog without buttons.
		if (positiveBtn != null) {
			b.setPositiveButton(positiveBtn,positiveListener);
		}
		if (negativeBtn != null) {
			b.setNegativeButton(negativeBtn, negativeListener);
		}
		return b.create();
	}
}
