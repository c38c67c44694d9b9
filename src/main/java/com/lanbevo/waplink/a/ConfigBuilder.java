/*
 * Collects the web container's display and behaviour options through chained setters, each of
 * which returns the same builder. AppWapLinkConfig reads these options back through the getters.
 * Unset fields keep their defaults: NORMAL header style, right side hidden, other flags false,
 * numbers zero and references null. No value is checked on the way in. setUmengIdAndKey stores
 * nothing and pushes its share keys straight into UmengConfig.
 */
package com.lanbevo.waplink.a;

import android.view.View;

import com.lanbevo.waplink.widget.InterHosHeader;
import com.lanrelor.umeng.share.UmengConfig;

public class ConfigBuilder {

    /**
     * This is the default when setHeaderStyle is never called; passing null to that setter stores
     * null in its place.
     */
    private InterHosHeader.HeaderStyle headerStyle = InterHosHeader.HeaderStyle.NORMAL;
    /**
     * Only setHomeRuleEqu writes this field, and only ever to true, so once set it cannot be
     * cleared through this class.
     */
    private boolean isHomeRule;
    private boolean isApp;
    private boolean isHomeActionGoPage;
    //头部背景颜色
    private int headerBackGround;
    private boolean isHeaderViewGone;
    //header右边是否显示
    private boolean isHeaderRightHide = true;
    //版本号Id
    private int versionId;
    //信鸽注册标签
    private String XGPushRegAccount;
    /**
     * Stays null unless setHeaderRightListener is called, and the getter returns it as is, so a
     * caller may receive null.
     */
    private View.OnClickListener headerRightListener;
    private WebJSUIListener webJSUIListener;
    private String loginErrorTarget;

    public ConfigBuilder() {

    }

    /**
     * 配置属性
     *
     * @param isApp
     * @return
     */
    public ConfigBuilder setApp(boolean isApp) {
        this.isApp = isApp;
        return this;
    }

    /**
     * 配置返回主页属性
     */
    public ConfigBuilder setHomeActionGoPage(boolean isGo) {
        this.isHomeActionGoPage = isGo;
        return this;
    }

    /**
     * 配置返回主页属性
     */
    public ConfigBuilder setHomeRuleEqu() {
        // Takes no argument and always sets the flag to true; getHomeRuleEqu reads it back.
        this.isHomeRule = true;
        return this;
    }

    /**
     * 配置header的背景颜色
     */
    public ConfigBuilder setHeaderColor(int color) {
        // Stored as given. A color that was never set reads back as 0, the same as an explicit 0.
        this.headerBackGround = color;
        return this;
    }

    /**
     * 配置Header Gone 属性
     */
    public ConfigBuilder setHeaderViewGone(boolean isGone) {
        this.isHeaderViewGone = isGone;
        return this;
    }

    /**
     * 配置header class
     *
     * @param style
     * @return
     */
    public ConfigBuilder setHeaderStyle(InterHosHeader.HeaderStyle style) {
        headerStyle = style;
        return this;
    }

    /**
     * 头部文件右边是否显示
     *
     * @param isHide
     * @return
     */
    public ConfigBuilder setHeaderRightHide(boolean isHide) {
        this.isHeaderRightHide = isHide;
        return this;
    }

    /**
     * 配置头部右边监听
     *
     * @param listener
     * @return
     */
    public ConfigBuilder setHeaderRightListener(View.OnClickListener listener) {
        this.headerRightListener = listener;
        return this;
    }

    /**
     * 配置自定义dgl
     *
     * @param listener
     * @return
     */
    public ConfigBuilder setWebJSUIListener(WebJSUIListener listener) {
        this.webJSUIListener = listener;
        return this;
    }

    /**
     * 分享需要申请
     *
     * @param QQID
     * @param QQKEY
     * @param WXID
     * @param WXKEY
     * @return
     */
    public ConfigBuilder setUmengIdAndKey(String QQID, String QQKEY, String WXID, String WXKEY) {
        // The four values go to UmengConfig at once. They therefore take effect when this is
        // called, whether or not the builder is ever passed to initConfig.
        UmengConfig.setAppIdAndKey(QQID, QQKEY, WXID, WXKEY);
        return this;
    }

    /**
     * 登录失败后的目标页面
     *
     * @param loginErrorTarget
     * @return
     */
    public ConfigBuilder setLoginErrorTarget(String loginErrorTarget) {
        this.loginErrorTarget = loginErrorTarget;
        return this;
    }

    /**
     * 设置版本号ID
     */
    public ConfigBuilder setVersionId(int resId) {
        // Stored as given; reads back as 0 if never set.
        this.versionId = resId;
        return this;
    }

    /**
     * 信鸽注册标签
     */
    public ConfigBuilder setXGPushRegAccount(String xGPushRegAccount) {
        this.XGPushRegAccount = xGPushRegAccount;
        return this;
    }

    /**
     * 获取版本信息id
     */
    public int getVersionId() {
        return versionId;
    }

    /**
     * 获取信鸽标签
     */

    public String getXGPushRegAccount() {
        return XGPushRegAccount;
    }

    public boolean isApp() {
        return this.isApp;
    }

    public boolean isHomeActionGoPage() {
        return this.isHomeActionGoPage;
    }

    public int getHeaderBackground() {
        return this.headerBackGround;
    }

    public InterHosHeader.HeaderStyle getHeaderStyle() {
        return this.headerStyle;
    }

    public boolean getHomeRuleEqu() {
        return this.isHomeRule;
    }

    public boolean HeaderViewGone() {
        return isHeaderViewGone;
    }

    public boolean HeaderRightHide() {
        return isHeaderRightHide;
    }

    public View.OnClickListener getHeaderRightListener() {
        return headerRightListener;
    }

    public WebJSUIListener getWebJSUIListener() {
        return webJSUIListener;
    }

    public String getLoginErrorTarget() {
        return loginErrorTarget;
    }
}
