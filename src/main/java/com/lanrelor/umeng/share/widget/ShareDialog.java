/*
 * A bottom sheet dialog offering four share targets, built entirely in the constructor. The
 * constructor inflates the layout, wires its buttons to this dialog, creates a ShareManager for
 * the activity and sizes the view to the screen width. Callers supply content through one of the
 * setShareContent overloads, which turn the image argument into a UMImage and pass everything to
 * the manager. A tap on a target maps the view id to a SHARE_MEDIA value, starts the share through
 * the manager and dismisses the dialog. The manager's start and completion callbacks are relayed
 * to the optional ShareListener.
 */
package com.lanrelor.umeng.share.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lanrelor.umeng.share.Listener.ShareListener;
import com.lanrelor.umeng.share.R;
import com.lanrelor.umeng.share.UmengConfig;
import com.lanrelor.umeng.share.manager.ShareManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

public class ShareDialog extends Dialog implements View.OnClickListener
{
	private Activity activity;
	/**
	 * Created once in the constructor, so every setShareContent and performShare call has a
	 * manager to use after construction.
	 */
	ShareManager shareManager;
	/**
	 * Optional; while it is null, the start and finish events are dropped.
	 */
	ShareListener listener;
	
	@SuppressLint("InflateParams")
	public ShareDialog(Activity activity)
	{
		super(activity, R.style.ShareDialog);
		this.activity = activity;

		LayoutInflater inflater = LayoutInflater.from(activity);
		View shareView = inflater.inflate(R.layout.layout_share_bottom, null);
		shareView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		init(shareView);
		initShare();
		initUI(shareView);
	}

	private void init(View v)
	{
		View qqShare = v.findViewById(R.id.share_1);
		View qzoneShare = v.findViewById(R.id.share_2);
		View weixinShare = v.findViewById(R.id.share_3);
		View weixinCircleShare = v.findViewById(R.id.share_4);
		qqShare.setOnClickListener(this);
		qzoneShare.setOnClickListener(this);
		weixinShare.setOnClickListener(this);
		weixinCircleShare.setOnClickListener(this);
		// Each pair of buttons needs both the app id and the key for its platform; if either value
		// is empty, both buttons of that pair are hidden, so they cannot be tapped.
		if ("".equals(UmengConfig.getQqAppId()) || "".equals(UmengConfig.getQqAppKey()))
		{
			qqShare.setVisibility(View.GONE);
			qzoneShare.setVisibility(View.GONE);
		}
		if ("".equals(UmengConfig.getWxAppId()) || "".equals(UmengConfig.getWxAppKey()))
		{
			weixinShare.setVisibility(View.GONE);
			weixinCircleShare.setVisibility(View.GONE);
		}
	}

	private void initShare()
	{
		shareManager = new ShareManager(activity);
	}

	private void initUI(View shareView)
	{
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;

		// The view takes the full screen width in pixels, and with bottom gravity the sheet spans
		// the display at its lower edge.
		setContentView(shareView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		setCanceledOnTouchOutside(true);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setAttributes(lp);
	}

	@Override
	public void onClick(View view)
	{
		int resId = view.getId();
		if (resId == R.id.share_1) {
			performShare(SHARE_MEDIA.QQ);
		} else if (resId == R.id.share_2) {
			performShare(SHARE_MEDIA.QZONE);
		} else if (resId == R.id.share_3) {
			performShare(SHARE_MEDIA.WEIXIN);
		} else if (resId == R.id.share_4) {
			performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
		}
		// Runs after every click, including one whose id matches no target, so the dialog closes
		// just after the share has been started.
		if (isShowing()) {
			dismiss();
		}
	}

	public void setShareContent(String title, String shareContent, String targetUrl, String imgUrlOrPath)
	{
		// The string, whether a URL or a local path, is passed unchanged to the UMImage
		// constructor.
		shareManager.setShareContent(title, shareContent, targetUrl, new UMImage(activity, imgUrlOrPath));
	}

	public void setShareContent(String title, String shareContent, String targetUrl, int imgId)
	{
		shareManager.setShareContent(title, shareContent, targetUrl, new UMImage(activity, imgId));
	}

	public void setShareContent(String title, String shareContent, String targetUrl, UMImage urlImage)
	{
		shareManager.setShareContent(title, shareContent, targetUrl, urlImage);
	}

	private void performShare(SHARE_MEDIA platform)
	{
		// The anonymous listener reads the field at callback time, so a listener set after the
		// share starts still receives the events.
		shareManager.performShare(platform, new SocializeListeners.SnsPostListener()
		{
			@Override
			public void onStart()
			{
				if (listener != null) {
					listener.onShareStart();
				}
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity)
			{
				if (listener != null) {
					listener.onShareFinish(platform, eCode, entity);
				}
			}
		});
	}
	
	public void setShareListener(ShareListener listener) {
		this.listener = listener;
	}
}
