/*
 * Wraps the title bar views of an Activity: a title, a left back button, a left extra button and a
 * right action button inside a header layout. The constructor finds these views by ID and at once
 * applies the AppWapLinkConfig settings (style, visibility, right listener, background, extra
 * button text) through the same public setters callers use later. Each setter returns this so that
 * calls can be chained, and later calls overwrite what initUI set. setHeaderStyle combines a
 * colour scheme with an action flag that picks the icon of the left or right button.
 */
package com.lanbevo.waplink.widget;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanbevo.waplink.R;
import com.lanbevo.waplink.a.AppWapLinkConfig;
import com.lanbevo.waplink.utils.ViewUtils;

/**
 * android头部的设置
 */
public class InterHosHeader {

    /**
     * Left-button action flags; among them setHeaderStyle distinguishes only BACK, HOME and
     * FORCE_HOMEPAGE, and values 4 to 8 get the back icon.
     */
    public static final int HOME_ACTION_FLAG_BACK = 1;// 返回
    public static final int HOME_ACTION_FLAG_HOME = 2;// 跳首页
    public static final int HOME_ACTION_FLAG_FORCE_HOMEPAGE = 3;// 跳首页,有回退栈不执行回退
    public static final int HOME_ACTION_FLAG_WARN = 4;// 返回,有回退栈且不是强制跳首页执行回退
    public static final int HOME_ACTION_FLAG_RIGHT = 5;// 右拉给活力指
    public static final int HOME_ACTION_FLAG_NONE = 6;// 无响应
    public static final int HOME_ACTION_FLAG_HIDDEN = 7;// 关闭
    public static final int HOME_ACTION_FLAG_FORCE_FINISH = 8;// 直接返回起始页

    /**
     * Right-button flags start at 50, apart from the left flags 1 to 8. Only SHARE (51) and MORE
     * (52) change the right icon in setHeaderStyle; DEFAULT (50) reaches the fallback branch and
     * sets the back icon.
     */
    public static final int HOME_RIGHT_ACTION_FLAG_DEFAULT = 50;// 默认响应
    public static final int HOME_RIGHT_ACTION_FLAG_SHARE = HOME_RIGHT_ACTION_FLAG_DEFAULT + 1;// 分享
    public static final int HOME_RIGHT_ACTION_FLAG_MORE = HOME_RIGHT_ACTION_FLAG_SHARE + 1;// 右上角更多

    private Activity activity;
    private View headerView;
    private TextView title;
    private ImageButton leftBack;
    private Button leftExtra;
    private ImageButton rightAction;

    /**
     * Must run after the Activity's content view holding these IDs is set; otherwise findViewById
     * returns null and initUI throws NullPointerException on the first view it touches.
     */
    public InterHosHeader(Activity activity) {
        this.activity = activity;

        this.headerView = activity.findViewById(R.id.layout_wap_header);
        this.title = (TextView) activity.findViewById(R.id.tv_header_title);
        this.leftBack = (ImageButton) activity.findViewById(R.id.ibtn_left_small);
        this.leftExtra = (Button) activity.findViewById(R.id.ibtn_left_extra);
        this.rightAction = (ImageButton) activity.findViewById(R.id.ibtn_right_small);

        initUI();
    }

    /**
     * Applies the configured style with the back flag first, then the overrides in order, so with
     * the WHITE style a non-zero configured background replaces the white one.
     */
    private void initUI() {
        AppWapLinkConfig config = AppWapLinkConfig.getInstance();
        setHeaderStyle(config.getHeaderStyle(), HOME_ACTION_FLAG_BACK);
        // HEADER是否隐藏
        if (config.HeaderViewGone()) {
            setGone(true);
        }
        // 右侧事件
        if (config.getHeaderRightListener() != null) {
            setRightAcionListener(config.getHeaderRightListener());
        }
        // HEADER背景色
        if (config.getHeaderBackground() != 0) {
            setBackGround(config.getHeaderBackground());
        }
        // In app mode the extra left button is hidden but still gets its text; otherwise it is
        // shown with the alternate label.
        if (config.isApp()) {
            setLeftExtraGone(true);
            setLeftExtraText(activity.getString(R.string.interhos_header_left_extra));
        } else {
            setLeftExtraGone(false);
            setLeftExtraText(activity.getString(R.string.interhos_header_left_extra_1));
        }
        // The default left action closes the Activity; setLeftBackListener replaces this listener.
        leftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public enum HeaderStyle {
        NORMAL, WHITE
    }

    /**
     * style picks the background and text colours, pre picks one icon. For example WHITE with
     * HOME_RIGHT_ACTION_FLAG_SHARE (51) sets the white-theme share icon on the right button and
     * leaves the left icon as it was.
     */
    public InterHosHeader setHeaderStyle(HeaderStyle style, int pre) {
        AppWapLinkConfig config = AppWapLinkConfig.getInstance();
        // style must be non-null; a switch on a null enum throws NullPointerException.
        switch (style) {
            case NORMAL:
                if (config.getHeaderBackground() != 0) {
                    setBackGround(config.getHeaderBackground());
                }
                if (pre == InterHosHeader.HOME_ACTION_FLAG_BACK) {
                    leftBack.setImageResource(R.drawable.bg_interhos_back_unselect);
                } else if (pre == InterHosHeader.HOME_ACTION_FLAG_HOME || pre == InterHosHeader.HOME_ACTION_FLAG_FORCE_HOMEPAGE) {
                    leftBack.setImageResource(R.drawable.bg_interhos_home_unselect);
                } else if (pre == InterHosHeader.HOME_RIGHT_ACTION_FLAG_SHARE) {
                    rightAction.setImageResource(R.drawable.bg_interhos_share_unselect);
                } else if (pre == InterHosHeader.HOME_RIGHT_ACTION_FLAG_MORE) {
                    rightAction.setImageResource(R.drawable.bg_interhos_action_unselect);
                } else {
                    leftBack.setImageResource(R.drawable.bg_interhos_back_unselect);
                }
                title.setTextColor(activity.getResources().getColor(android.R.color.white));
                leftExtra.setTextColor(activity.getResources().getColor(android.R.color.white));
                break;
            case WHITE:
                // HEADER背景色
                setBackGround(android.R.color.white);
                // 左按钮图片设置 type:1:退出 ,2:返回首页
                if (pre == InterHosHeader.HOME_ACTION_FLAG_BACK) {
                    leftBack.setImageResource(R.drawable.bg_interhos_back_unselect_1);
                } else if (pre == InterHosHeader.HOME_ACTION_FLAG_HOME || pre == InterHosHeader.HOME_ACTION_FLAG_FORCE_HOMEPAGE) {
                    leftBack.setImageResource(R.drawable.bg_interhos_home_unselect_1);
                } else if (pre == InterHosHeader.HOME_RIGHT_ACTION_FLAG_SHARE) {
                    rightAction.setImageResource(R.drawable.bg_interhos_share_unselect_1);
                } else if (pre == InterHosHeader.HOME_RIGHT_ACTION_FLAG_MORE) {
                    rightAction.setImageResource(R.drawable.bg_interhos_action_unselect_1);
                } else {
                    leftBack.setImageResource(R.drawable.bg_interhos_back_unselect_1);
                }
                title.setTextColor(activity.getResources().getColor(android.R.color.black));
                leftExtra.setTextColor(activity.getResources().getColor(android.R.color.white));
                break;
            // Reached by no current enum value; it gives the NORMAL colours with the back icon.
            default:
                if (config.getHeaderBackground() != 0) {
                    setBackGround(config.getHeaderBackground());
                }
                leftBack.setImageResource(R.drawable.bg_interhos_back_unselect);
                title.setTextColor(activity.getResources().getColor(android.R.color.white));
                leftExtra.setTextColor(activity.getResources().getColor(android.R.color.white));
        }
        return this;
    }

    public InterHosHeader setTitle(int id) {
        title.setText(activity.getString(id));
        return this;
    }

    public InterHosHeader setTitle(String mes) {
        title.setText(mes);
        return this;
    }

    public InterHosHeader setTitleColor(int color) {
        title.setTextColor(color);
        return this;
    }

    /**
     * Takes a drawable or colour resource ID, not a colour value; setBackGroundColor takes an ARGB
     * int.
     */
    public InterHosHeader setBackGround(int id) {
        headerView.setBackgroundResource(id);
        return this;
    }

    public InterHosHeader setBackGroundColor(int color) {
        headerView.setBackgroundColor(color);
        return this;
    }

    public InterHosHeader setLeftBackImageResource(int id) {
        leftBack.setImageResource(id);
        return this;
    }

    /**
     * A later setHeaderStyle call with flag 51 or 52 overwrites the icon set here.
     */
    public InterHosHeader setRigthActionImageResource(int id) {
        rightAction.setImageResource(id);
        return this;
    }

    public InterHosHeader setLeftExtraText(String mes) {
        leftExtra.setText(mes);
        return this;
    }

    public InterHosHeader setLeftExtraBack(int id) {
        leftExtra.setBackgroundResource(id);
        return this;
    }

    public InterHosHeader setLeftBackListener(View.OnClickListener listener) {
        leftBack.setOnClickListener(listener);
        return this;
    }

    public InterHosHeader setLeftExtraListener(View.OnClickListener listener) {
        leftExtra.setOnClickListener(listener);
        return this;
    }

    public InterHosHeader setRightAcionListener(View.OnClickListener listener) {
        rightAction.setOnClickListener(listener);
        return this;
    }

    /**
     * The gone setters each pass one view to ViewUtils.setGone.
     */
    public InterHosHeader setLeftBackGone(boolean gone) {
        ViewUtils.setGone(leftBack, gone);
        return this;
    }

    public InterHosHeader setLeftExtraGone(boolean gone) {
        ViewUtils.setGone(leftExtra, gone);
        return this;
    }

    public InterHosHeader setRightActionGone(boolean gone) {
        ViewUtils.setGone(rightAction, gone);
        return this;
    }

    /**
     * Hides or shows the whole header, all buttons and the title included.
     */
    public InterHosHeader setGone(boolean gone) {
        ViewUtils.setGone(headerView, gone);
        return this;
    }

    /**
     * Reads the current text, whatever setTitle overload set it.
     */
    public String getTitleMessage() {
        return title.getText().toString();
    }
}
