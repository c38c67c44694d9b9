/*
 * Turns plugin requests from a web page into native Android actions: loading, alert, date and time
 * dialogs, barcode scanning, live video and IM login, calls, payments, sharing and navigation of
 * the hosting activity. Most plugin methods take a JavaScript callback name, and many also take a
 * JSON parameter object. Results go back through request, which posts a javascript: call carrying
 * a JSON object with status "R" to the WebView. Dialogs from a configured WebJSUIListener are used
 * in place of the built-in ones whenever it returns one. The constructor registers a result
 * interface with the host so scan and video results reach the page, and many methods cast the
 * context to a specific activity type.
 */
package com.lanbevo.waplink.utils;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.Toast;

import com.lanbevo.lanrelor.rubikpay.model.WXPayModel;
import com.lanbevo.lanrelor.rubikpay.utils.ALiPayUtils;
import com.lanbevo.lanrelor.rubikpay.utils.PayFinishCallBack;
import com.lanbevo.lanrelor.rubikpay.utils.WeiXinPayUtils;
import com.lanbevo.waplink.R;
import com.lanbevo.waplink.a.AppWapLinkConfig;
import com.lanbevo.waplink.a.WebJSUIListener;
import com.lanbevo.waplink.activity.BarCodeActivity;
import com.lanbevo.waplink.activity.BaseWapActivity;
import com.lanbevo.waplink.activity.BaseWapFragment;
import com.lanbevo.waplink.activity.HealthForceActivity;
import com.lanbevo.waplink.activity.WapLinkMainActivity;
import com.lanbevo.waplink.widget.DialogHelper;
import com.lanbevo.waplink.widget.InterHosHeader;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.qcloud.suixinbo.avcontrollers.QavsdkControl;
import com.tencent.qcloud.suixinbo.manager.ActionManager;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;
import com.tencent.qcloud.suixinbo.service.AliveService;
import com.lanrelor.tencent.im.manager.IMManager;
import com.lanrelor.umeng.share.Listener.ShareListener;
import com.lanrelor.umeng.share.widget.ShareDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * wap js 调用
 */
public class WebJSUtils {

	public final static String TAG = "WebJSUtils";
	private Context context;
	private WebView mWebView;
	/**
	 * Created on the constructing thread; request posts through it, so WebView calls run on that
	 * thread's looper even when a plugin method is called from another thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Request code for the scanner; it is also the request code for the health activity and the
	 * result code set by PluginChoosePatientArgus.
	 */
	public final static int REQUEST_FOR_SCAN = 1000;
	/**
	 * Intent extra key under which the scanner returns the decoded text.
	 */
	public final static String BARCODE = "barcode";
	public final static int REQUEST_FOR_VIDIO = 1004;

	/**
	 * Built lazily and then reused, so later show calls return the same dialog.
	 */
	private Dialog loadingDialog;
	/**
	 * Static and replaced by every construction, so getPackBackUtils hands payment completions to
	 * the most recently created instance.
	 */
	private static PackBackUtils packBackUtils;
	/**
	 * Set by both the Alipay and the WeChat Pay method to the JavaScript callback name of the
	 * latest payment request.
	 */
	public static String WXCallback; // 微信回调方法名
	/**
	 * appid of the latest WeChat Pay request, kept statically for code that runs after the
	 * payment.
	 */
	public static String weixin_pay_id = null;

	AppWapLinkConfig config;
	WebJSUIListener webJSUIListener;
	/**
	 * Fully qualified activity class name opened by PluginLoginErrorArrayArgu; read once at
	 * construction.
	 */
	String loginTargetPatient;

	public WebJSUtils(Context context, WebView mWebView) {
		this(context, null, mWebView);
	}

	public WebJSUtils(Context context, Fragment fragment, WebView mWebView) {
		this.context = context;
		this.mWebView = mWebView;

		config = AppWapLinkConfig.getInstance();

		packBackUtils = new PackBackUtils(WebJSUtils.this);

		// loadingDialog is always null in a fresh instance, so the default dialog is built early
		// only when no UI listener is configured; otherwise it is built on first show.
		if (loadingDialog == null && config.getWebJSUIListener() == null) {
			loadingDialog = DialogHelper.loadingDialog(context);
		}

		// With no fragment the context must be a BaseWapActivity, or the cast throws; the chosen
		// interface is how activity results reach the page.
		if (fragment == null) {
			((BaseWapActivity) context).setIntentInterface(intentInterface);
		} else {
			((BaseWapFragment) fragment).setIntentInterface(fragmentIntentInterface);
		}

		// Cached once, so a listener set on the config later is not seen by this instance.
		webJSUIListener = config.getWebJSUIListener();

		loginTargetPatient = config.getLoginErrorTarget();
	}

	/**
	 * 进度条显示
	 * 
	 */
	public void PluginLoadingDialogShowArrayArgu(String callback) {
		if (loadingDialog == null) {
			// The listener is asked twice; the dialog from the second call is the one cached and
			// shown, and a null answer falls back to the default dialog.
			if (webJSUIListener != null
					&& webJSUIListener.createCustomLoadingDialog(
							WebJSUtils.this, callback) != null) {
				loadingDialog = webJSUIListener.createCustomLoadingDialog(
						WebJSUtils.this, callback);
			} else {
				loadingDialog = DialogHelper.loadingDialog(context);
			}
		}
		// Runs on every call, also when the dialog already exists and is showing.
		loadingDialog.show();
	}

	/**
	 * 进度条取消
	 * 
	 */
	public void PluginLoadingDialogDismissArrayArgu(String callback) {
		// Only a created, visible dialog is dismissed; the callback gets no reply.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Alert 显示确定
	 * 
	 */
	public void PluginAlertDialogConfirmShowArrayArgu(String callback,
			JSONObject obj) {

		// As with the loading dialog, a non-null custom dialog wins and is created a second time
		// to be shown.
		if (webJSUIListener != null
				&& webJSUIListener.createCustomConfirmDialog(WebJSUtils.this,
						callback, obj) != null) {
			webJSUIListener.createCustomConfirmDialog(WebJSUtils.this,
					callback, obj).show();
		} else {
			// Missing keys give empty strings through optString.
			String title = obj.optString("title"); // 标题
			String content = obj.optString("content");// 提示内容

			String leftbtn = obj.optString("button");// 左侧按钮文字

			// The one button reports alert_status through DefaultDialogListener.
			DialogHelper.confirm(context, title, content,
					new DefaultDialogListener(callback), leftbtn).show();
		}
	}

	/**
	 * Alert 显示选择框
	 * 
	 */
	public void PluginAlertDialogSelectBoxShowArrayArgu(String callback,
			JSONObject obj) {

		// Custom dialogs from the listener take over the whole reply to the page.
		if (webJSUIListener != null
				&& webJSUIListener.createCustomSelectDialog(WebJSUtils.this,
						callback, obj) != null) {
			webJSUIListener.createCustomSelectDialog(WebJSUtils.this, callback,
					obj).show();
		} else {
			String title = obj.optString("title");
			String content = obj.optString("content");

			String leftbtn = obj.optString("left_button");
			String rightbtn = obj.optString("right_button");

			// Both buttons share one listener type; only the positive button gives alert_status
			// true.
			DialogHelper.message(context, title, content,
					new DefaultDialogListener(callback),
					new DefaultDialogListener(callback), leftbtn, rightbtn)
					.show();
		}
	}

	/**
	 * 扫码
	 * 
	 */
	public void PluginQRCodeScanningArrayArgu(String callback) {
		// The scan result comes back through intentInterface with REQUEST_FOR_SCAN and the
		// callback handed to startActivityForResult.
		Intent intent = new Intent();
		intent.setClass(context, BarCodeActivity.class);
		((BaseWapActivity) context).startActivityForResult(intent,
				REQUEST_FOR_SCAN, callback);
	}
	/**
     * 选日期
	 * 
	 */
	public void PluginDateSelectorArrayArgu(final String callback) {
		// Same precedence rule as the other dialogs: a non-null custom date dialog replaces the
		// picker.
		if (webJSUIListener != null
				&& webJSUIListener.createCustomDateDialog(WebJSUtils.this,
						callback) != null) {
			webJSUIListener.createCustomDateDialog(WebJSUtils.this, callback)
					.show();
		} else {
			// The picker opens on today's date taken from this calendar.
			final Calendar calendar = Calendar.getInstance();
			DatePickerDialog datePickerDialog = new DatePickerDialog(context,
					new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							calendar.set(Calendar.YEAR, year);
							// Picker months are zero-based like Calendar.MONTH, so the value
							// passes straight through.
							calendar.set(Calendar.MONTH, monthOfYear);
							calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

							// The calendar keeps the current time of day; only its date fields are
							// replaced before formatting.
							String date = DateUtils.yearMonthDay(calendar
									.getTime());

							JSONObject obj = new JSONObject();
							try {
								// "R" is sent as the string "200" here, while the activity result
								// handlers send the integer 200.
								obj.put("R", "200");
								obj.put("date", date);
							} catch (JSONException e) {
								e.printStackTrace();
							}

							request(callback, obj);

						}
					}, calendar.get(Calendar.YEAR), calendar
							.get(Calendar.MONTH), calendar
							.get(Calendar.DAY_OF_MONTH));

			datePickerDialog.show();
		}
	}

	/**
     * 选时间
	 * 
	 */
	public void PluginTimeSelectorArrayArgu(final String callback) {
		if (webJSUIListener != null
				&& webJSUIListener.createCustomTimeDialog(WebJSUtils.this,
						callback) != null) {
			webJSUIListener.createCustomTimeDialog(WebJSUtils.this, callback)
					.show();
		} else {
			// Supplies the current hour and minute as the picker's starting value.
			final Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());

			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);

			TimePickerDialog timePickerDialog = new TimePickerDialog(context,
					new TimePickerDialog.OnTimeSetListener() {

						@Override
						public void onTimeSet(TimePicker view, int hourOfDay,
								int minute) {
							calendar.setTimeInMillis(System.currentTimeMillis());
							calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
							calendar.set(Calendar.MINUTE, minute);
							calendar.set(Calendar.SECOND, 0);
							calendar.set(Calendar.MILLISECOND, 0);

							// Built from the picked integers with zero padding, e.g. 9 and 5 give
							// "09:05".
							String time = format(hourOfDay) + ":"
									+ format(minute);

							JSONObject obj = new JSONObject();
							try {
								obj.put("R", "200");
								obj.put("time", time);
							} catch (JSONException e) {
								e.printStackTrace();
							}

							request(callback, obj);

						}
					}, hour, minute, true);
			// Touching outside cancels the picker, and the page then gets no reply.
			timePickerDialog.setCanceledOnTouchOutside(true);
			timePickerDialog.show();
		}
	}

	/**
     * 视频接口
	 * 
	 */
	public void PluginVideoArrayArgu(final JSONObject params,
			final String callback) {
		// On Wi-Fi the live session starts at once; on other networks the user must confirm first,
		// and declining sends nothing back.
		boolean isWifi = NetWorkUtils.isWifiConnected(context);
		if (isWifi) {
			/* 登录 */
			goLive(params, callback);
		} else {
			DialogHelper.message(context,
					context.getString(R.string.interhos_dialog_mes_live),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface,
								int i) {
							/* 登录 */
							goLive(params, callback);
						}
					}).show();
		}
	}

	public void PluginVideoClose() {
		// Stops the video context and starts the IM logout, whose outcome is ignored.
		QavsdkControl.getInstance().stopContext();
		TIMManager.getInstance().logout(new TIMCallBack() {
			@Override
			public void onError(int code, String desc) {

			}

			@Override
			public void onSuccess() {

			}
		});
	}

	private void goLive(JSONObject params, String callback) {
		// The logout is asynchronous and only logs its outcome.
		TIMManager.getInstance().logout(new TIMCallBack() {
			@Override
			public void onError(int code, String msg) {
				InterHosLogUtils.log("IMLogout fail ：" + code + " msg " + msg);
			}

			@Override
			public void onSuccess() {
				InterHosLogUtils.log("IMLogout succ !");
			}
		});

		// Runs right after the logout is started, without waiting for its callback.
		inLiveRoom(params, callback);
	}

	/**
	 * 进入直播
	 */
	private void inLiveRoom(JSONObject params, String callback) {
		QavsdkControl.getInstance().stopContext();
		// The API URL, phone and token are copied only when "api_url" is present; absent phone or
		// token become empty strings.
		if (params.has("api_url")) {
			CurLiveInfo.setXgRequestUrl(params.optString("api_url"));
			CurLiveInfo.setXgRequestPhone(params.optString("phone"));
			CurLiveInfo.setXgToken(params.optString("token"));
		}

		// optInt gives 0 when "classid" is missing or not a number.
		int classId = params.optInt("classid");
		ActionManager viedoManager = ActionManager.getInstance(context);
		viedoManager.setData(params);
		viedoManager.setRecordClassId(classId);
		viedoManager.startVideoAction();

		// Starts AliveService next to the video action.
		if (context != null) {
			context.startService(new Intent(context, AliveService.class));
		}
	}

	/**
	 * IM
	 * 
	 */
	public void PluginIMLoginArrayArgu(final JSONObject params,
			final String callback) {
		String phone = params.optString("phone");
		// The account must be stored before initXinGe, which reads it back from the config.
		AppWapLinkConfig.getInstance().getBuider().setXGPushRegAccount(phone);
		initXinGe((Application) context.getApplicationContext());
		ActionManager viedoManager = ActionManager.getInstance(context);
		viedoManager.setLoginData(params);
		viedoManager.startLoginAction();
	}

	private void initXinGe(Application application) {
		String account = AppWapLinkConfig.getInstance().getXGPushRegAccount();
		InterHosLogUtils.log("XGPushRegAccount = " + account);
		// Push registration is skipped when the account is null or empty, e.g. when "phone" was
		// missing.
		if (account != null && !"".equals(account)) {
			XGPushConfig.enableDebug(application, false);
			XGPushManager.registerPush(application, account,
					new XGIOperateCallback() {
						@Override
						public void onSuccess(Object data, int flag) {
							InterHosLogUtils
									.log("+++ register push sucess. flag" + flag);
						}

						@Override
						public void onFail(Object data, int errCode, String msg) {
							InterHosLogUtils.log("+++ register push fail."
									+ " errCode:"
									+ errCode
									+ ",msg:"
									+ msg);
						}
					});
		}
	}

	/**
	 * 聊天
	 */
	public void PluginTextArrayArgu(JSONObject params, String callback) {
		// The chat action is driven entirely by the parameters handed to IMManager.
		IMManager imManager = IMManager.getInstance(context);
		imManager.setData(params);
		imManager.startChatAction();
	}

	/**
	 * 启动健康宝
	 * 
	 */
	public void PluginHealthForceArrayArgu(JSONObject params, String callback) {
		InterHosLogUtils.log("PluginHealthForceArrayArgu");
		// The parameter key "idcard" is stored under the extra "idCard"; the other keys keep their
		// names.
		Intent intent = new Intent(context, HealthForceActivity.class);
		intent.putExtra("apiUrl", params.optString("apiUrl"));
		intent.putExtra("hosId", params.optString("hosId"));
		intent.putExtra("idCard", params.optString("idcard"));
		intent.putExtra("patientId", params.optString("patientId"));
		intent.putExtra("token", params.optString("token"));
		((WapLinkMainActivity) context).startActivityForResult(intent,
				REQUEST_FOR_SCAN);
	}

	// 触发App的跳转事件
	public void PluginSetWebHomeUrlArgu(JSONObject params, String callback) {
		String homeUrl = params.optString("homeUrl");
		// optString yields "null" for an explicit JSON null, so that text is rejected as well as
		// an empty value.
		if (!"".equals(homeUrl) && homeUrl != null && !"null".equals(homeUrl)) {
			// Other hosts ignore the request.
			if (context != null && context instanceof WapLinkMainActivity) {
				((WapLinkMainActivity) context).jsFroceHome(homeUrl);
			}
		}
	}

	// 作为候选网页调用
	public void PluginChoosePatientArgus(JSONObject params, String callback) {
		InterHosLogUtils.log("PluginChoosePatientArgus -->" + params.toString());
		String name = params.optString("name");
		String phone = params.optString("phone");
		Intent intent = new Intent();
		intent.putExtra("name", name);
		intent.putExtra("phone", phone);
		((Activity) context).setResult(REQUEST_FOR_SCAN, intent);
		((Activity) context).finish();
	}

	// 触发App的关闭事件
	public void PluginFinishWeb(JSONObject params, String callback) {
		InterHosLogUtils.log("PluginFinishWeb -->" + params.toString());
		((Activity) context).finish();
	}

	public void PluginImageSaveArgu(JSONObject params, String callback) {
		String imgUrl = params.optString("imageUrl");

		// The URL is passed on unchecked; an absent key gives an empty string.
		BitmapUtils.saveImage(context, imgUrl);
	}

	/**
     * 登录错误 跳转到配置的class
	 * 
	 */
	public void PluginLoginErrorArrayArgu(String callback) {
		// Nothing happens when no target class is configured.
		if (loginTargetPatient != null && !"".equals(loginTargetPatient)) {
			Intent intent = new Intent();
			intent.setClassName(context, loginTargetPatient);
			// CLEAR_TOP with SINGLE_TOP brings an existing instance of the target forward and
			// drops the activities above it.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(intent);
			((Activity) context).finish();
		}
	}

	// 获取用户openid
	public void PluginGetUserOpenIDArrayArgu(String callback) {
	}

	// 软件拨打电话协议
	public void PluginCallTelArrayArgu(JSONObject params, String callback) {
		// From API 23 the permission is checked at runtime; when it is missing only a toast is
		// shown and no request is made.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int hasWriteCallPhonePermission = ContextCompat
					.checkSelfPermission(context,
							android.Manifest.permission.CALL_PHONE);
			if (hasWriteCallPhonePermission == PackageManager.PERMISSION_GRANTED) {
				confirmCall(params.optString("tel"));
			} else {
				Toast.makeText(context, R.string.interhos_permission_call,
						Toast.LENGTH_SHORT).show();
			}

		} else {
			// Below API 23 the permission is granted at install, so the call goes straight to
			// confirmation.
			confirmCall(params.optString("tel"));
		}
	}

	private void confirmCall(final String tel) {
		// The number is shown for confirmation; only the positive button places the call.
		DialogHelper.message(context, tel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_CALL);
						intent.setData(Uri.parse("tel:" + tel));
						((Activity) context).startActivity(intent);
					}
				}).show();
	}

	// 支付宝
	public void PluginAliPayArrayArgu(JSONObject params, String callback) {
		WXCallback = callback;

		// The signed order string from the page is handed to the Alipay helper.
		String sign = params.optString("sign");

		ALiPayUtils.onLoadALiFinish((Activity) context, sign,
				new PayFinishCallBack() {

					@Override
					public void loadFinish(int code) {
						// The result code is handed to the static PackBackUtils, which belongs to
						// the most recently created instance.
						getPackBackUtils().onLoadPayFinish(code);
					}
				});
	}

	// 微信支付
	public void PluginWXPayArrayArgu(JSONObject params, String callback) {
		WXCallback = callback;
		WXPayModel model = new WXPayModel(params);
		// Each field the model left null or empty is filled from an alternate key, e.g. an empty
		// prepayid is read from "prepay_id".
		if (model.appid == null || "".equals(model.appid)) {
			model.appid = params.optString("appId");
		}
		if (model.noncestr == null || "".equals(model.noncestr)) {
			model.noncestr = params.optString("nonceStr");
		}
		if (model.partnerid == null || "".equals(model.partnerid)) {
			model.partnerid = params.optString("partnerid");
		}
		if (model.prepayid == null || "".equals(model.prepayid)) {
			model.prepayid = params.optString("prepay_id");
		}
		if (model.wx_package == null || "".equals(model.wx_package)) {
			model.wx_package = params.optString("package");
		}

		if (model.timestamp == null || "".equals(model.timestamp)) {
			model.timestamp = params.optString("timeStamp");
		}

		if (model.sign == null || "".equals(model.sign)) {
			model.sign = params.optString("paySign");
		}

		// Stored after the fallbacks, so it holds the appid actually sent to WeChat Pay.
		weixin_pay_id = model.appid;

		WeiXinPayUtils.onLoadWXPayFinish((Activity) context, model,
				new PayFinishCallBack() {
					@Override
					public void loadFinish(int code) {
						getPackBackUtils().onLoadPayFinish(code);
					}
				});

	}

	// 强制分享
	public void PluginShareArgu(JSONObject params, String callback) {

		String shareText = params.optString("shareText");
		String picUrl = params.optString("shareUrl");

		ShareDialog dialog = new ShareDialog((Activity) context);
		// The app name and launcher icon fill the title and image slots; "shareUrl" is passed in
		// the position named picUrl.
		dialog.setShareContent(context.getString(R.string.app_name), shareText,
				picUrl, R.drawable.ic_launcher);
		// Neither share event reports anything back to the page.
		dialog.setShareListener(new ShareListener() {
			@Override
			public void onShareStart() {

			}

			@Override
			public void onShareFinish(SHARE_MEDIA share_media, int i,
					SocializeEntity socializeEntity) {

			}
		});
		dialog.show();

	}

	// 执行设置 跳转的URL
	public void PluginJumpUrlArgu(JSONObject params, String callback) {

		// The context must be a WapLinkMainActivity, or the cast throws.
		WapLinkMainActivity activity = (WapLinkMainActivity) context;
		String jUrl = params.optString("url");
		activity.setJumpUrl(jUrl);
	}

	// 控制右侧导航栏
	public void PluginRightBarArgu(JSONObject params, String callback) {
		WapLinkMainActivity activity = (WapLinkMainActivity) context;
		String type = params.optString("type");
		// Any type other than "share" or "more" leaves the right button as it is.
		if ("share".equals(type)) {// 分享 大按钮
			// The callback is handed to the activity so the button can call the page later.
			activity.setHomeRightStatus(InterHosHeader.HOME_RIGHT_ACTION_FLAG_SHARE, callback);
		} else if ("more".equals(type)) {// 更多 小按钮
			activity.setHomeRightStatus(InterHosHeader.HOME_RIGHT_ACTION_FLAG_MORE, callback);
		}
	}

	public static PackBackUtils getPackBackUtils() {
		return packBackUtils;
	}

	public void PluginXGPush(JSONObject obj) {
		// Always calls the page function named getJson with the pushed JSON object.
		request("getJson", obj);
	}

	BaseWapActivity.IntentInterface intentInterface = new BaseWapActivity.IntentInterface() {
		@Override
		public void activityResult(int type, int resultCode, Intent data,String callback) {
			try {
				JSONObject obj = new JSONObject();
				// Cancelled or failed results send nothing, and request codes other than the two
				// below are ignored.
				if (resultCode == Activity.RESULT_OK) {
					switch (type) {
					case REQUEST_FOR_SCAN:
						// Reads the barcode extra set by the scanner; data is assumed to be
						// non-null on success.
						String code = data.getExtras().getString(BARCODE);
						obj.put("R", 200);
						obj.put("code", code);
						request(callback, obj);
						break;
					case REQUEST_FOR_VIDIO:
						// Video only reports success and carries no other data.
						obj.put("R", 200);
						request(callback, obj);
						break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Same handling as intentInterface, registered when the constructor gets a fragment.
	 */
	BaseWapFragment.IntentInterface fragmentIntentInterface = new BaseWapFragment.IntentInterface() {
		@Override
		public void activityResult(int type, int resultCode, Intent data,String callback) {
			try {
				JSONObject obj = new JSONObject();
				if (resultCode == Activity.RESULT_OK) {
					switch (type) {
					case REQUEST_FOR_SCAN:
						String code = data.getExtras().getString(BARCODE);
						obj.put("R", 200);
						obj.put("code", code);
						request(callback, obj);
						break;
					case REQUEST_FOR_VIDIO:
						obj.put("R", 200);
						request(callback, obj);
						break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Both the JavaScript call and its log run on the handler's thread, after the plugin method
	 * has returned.
	 */
	public void request(final String name, final JSONObject result) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Nothing is sent when the name is blank or the object has no keys, e.g. an empty
				// JSONObject left after a JSONException.
				if (name != null && name.trim().length() > 0
						&& result != null && result.length() > 0) {
					// loadUrl percent-decodes a javascript: URL, so '%' is sent as %25
					mWebView.loadUrl("javascript:" + name + "("
							+ String.valueOf(result).replace("%", "%25") + ")");
					// Logs the unescaped JSON, so it may differ from the URL actually loaded by
					// the escaped '%' characters.
					InterHosLogUtils.log(TAG + " : javascript:" + name + "("
							+ String.valueOf(result) + ")");
				}
			}
		});
	}

	/**
	 * One instance per button; the callback name is fixed when the dialog is built.
	 */
	class DefaultDialogListener implements DialogInterface.OnClickListener {
		String callback;

		public DefaultDialogListener(String callback) {
			this.callback = callback;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			boolean status = false;
			// Every other button, negative or neutral, reports false.
			if (which == DialogInterface.BUTTON_POSITIVE) { // true 返回
				status = true;
			}

			JSONObject obj = new JSONObject();
			try {
				obj.put("R", "200");
				obj.put("alert_status", status);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			request(callback, obj);
		}
	}

	/**
	 * Pads one-digit values to two characters, e.g. 0 becomes "00" while 12 stays "12".
	 */
	private String format(int x) {
		String s = "" + x;
		if (s.length() == 1)
			s = "0" + s;
		return s;
	}
}
