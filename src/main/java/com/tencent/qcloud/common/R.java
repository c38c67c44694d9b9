package com.tencent.qcloud.common;

public final class R {

    public static final class styleable {
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_stackFromEnd = 5;
        public static final int RotateLoading_loading_width = 0;
        public static final int RotateLoading_loading_color = 1;
        public static final int RotateLoading_shadow_position = 2;
        public static final int RotateLoading_loading_speed = 3;
        public static final int[] RecyclerView = {16842948, 16842993, R.attr.layoutManager, R.attr.spanCount, R.attr.reverseLayout, R.attr.stackFromEnd};
        public static final int[] RotateLoading = {R.attr.loading_width, R.attr.loading_color, R.attr.shadow_position, R.attr.loading_speed};
    }

    public static final class style {
        public static final int im_loading_dialog = 2131427815;
    }

    public static final class string {
        public static final int app_name = 2131296383;
        public static final int tencent_dialog_loading = 2131297618;
    }

    public static final class layout {
        public static final int dialog_video_loading = 2130968697;
    }

    public static final class id {
        public static final int dialog_loading_img = 2131755473;
        public static final int item_touch_helper_previous_elevation = 2131755030;
        public static final int pb_rotate_loading = 2131755474;
        public static final int tv_dialog_loading = 2131755472;
    }

    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131362042;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131362043;
        public static final int item_touch_helper_swipe_escape_velocity = 2131362044;
    }

    public static final class color {
        public static final int rotate_loading_color = 2131624253;
    }

    public static final class attr {
        public static final int layoutManager = 2130772392;
        public static final int loading_color = 2130772397;
        public static final int loading_speed = 2130772399;
        public static final int loading_width = 2130772396;
        public static final int reverseLayout = 2130772394;
        public static final int shadow_position = 2130772398;
        public static final int spanCount = 2130772393;
        public static final int stackFromEnd = 2130772395;
    }
}
