/*
 * Weex module with one method callable from JavaScript that opens a web page in the WapLink
 * browser activity. Each call first configures the WapLink library through initWap, then starts
 * AliveService, then launches WapLinkMainActivity. The activity receives a WaplinkEnterModel whose
 * home URL and current URL are both the "url" value from the map passed in by script. All of this
 * uses the context of the Weex instance that owns the module.
 */
package com.example.networksample;

import android.content.Context;
import android.content.Intent;

import com.lanbevo.waplink.a.AppWapLinkConfig;
import com.lanbevo.waplink.a.ConfigBuilder;
import com.lanbevo.waplink.activity.WapLinkMainActivity;
import com.lanbevo.waplink.model.WaplinkEnterModel;
import com.lanbevo.waplink.widget.InterHosHeader;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.tencent.qcloud.sdk.ManagerConstant;
import com.tencent.qcloud.suixinbo.service.AliveService;

import java.util.Map;

public class IHModule extends WXModule {


    @JSMethod
    public void gotoInternetHospital(Map<String,String> map){
        initWap(mWXSDKInstance.getContext());
        mWXSDKInstance.getContext().startService(new Intent(mWXSDKInstance.getContext(), AliveService.class));
        WaplinkEnterModel waplinkUrlModel = new WaplinkEnterModel();
        // If the map has no "url" key, both model fields receive null.
        String url=map.get("url");
        waplinkUrlModel.home_url = url;
        waplinkUrlModel.url = url;
        mWXSDKInstance.getContext().startActivity(new Intent(mWXSDKInstance.getContext(), WapLinkMainActivity.class).putExtra("model", waplinkUrlModel));
    }

    /**
     * Runs on every call, so the whole configuration is applied again each time; debug mode is
     * switched on for both libraries first.
     */
    private void initWap(Context context){
        ManagerConstant.debug(true);
        AppWapLinkConfig.debug(true);
        AppWapLinkConfig.init(context , false);
        ConfigBuilder buider = AppWapLinkConfig.getInstance().getBuider();
        buider.setApp(false).setHomeRuleEqu().setHeaderStyle(InterHosHeader.HeaderStyle.WHITE).setHeaderColor(android.R.color.white).setHeaderViewGone(false);
        buider.setUmengIdAndKey("YOUR_UMENG_ID", "YOUR_UMENG_KEY", "YOUR_WECHAT_APP_ID","YOUR_WECHAT_APP_SECRET");
        buider.setVersionId(0);
    }

}
