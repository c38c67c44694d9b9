/* Stand-in for ImmersionBar (com.gyf.barlibrary): colours the status bar and picks its text colour on init(). */
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {
    private final Activity mActivity;
    private int mStatusBarColor = Color.TRANSPARENT;
    private float mStatusBarAlpha = 0f;
    private boolean mDarkFont = false;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarColorInt(int color) {
        mStatusBarColor = color;
        return this;
    }

    /** Flyme's own font-colour switch; the status bar flag set by statusBarDarkFont covers it here. */
    public ImmersionBar flymeOSStatusBarFontColor(String color) {
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        mDarkFont = darkFont;
        return this;
    }

    /** How much black is laid over the status bar colour (0 none, 1 black). */
    public ImmersionBar statusBarAlpha(float alpha) {
        mStatusBarAlpha = alpha;
        return this;
    }

    public void init() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = mActivity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ColorUtils.blendARGB(mStatusBarColor, Color.BLACK, mStatusBarAlpha));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(mDarkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
