/*
 * Watches every global layout of the activity's content child. While the keyboard is judged open,
 * it resizes that child to the visible window height, and otherwise back to the root height.
 */
package tesla.ucmed.com.teslaui.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Keeps a full-screen page above the soft keyboard (adjustResize does not work with a translucent status bar):
 * shrinks the content view to the visible height while the keyboard shows.
 */
public class AndroidBug5497Workaround {
    private final View mChildOfContent;
    private final FrameLayout.LayoutParams frameLayoutParams;
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    /**
     * Needs setContentView done first, because it takes child 0 of the content frame; the layout
     * listener keeps this object alive.
     */
    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom;
        // Skips the work while the visible bottom is unchanged; the previous value starts at 0, so
        // the first layout always sets a height.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            // The keyboard counts as shown when it covers more than a quarter of the root: root
            // 1920 and visible bottom 1100 give 820 > 480, so the height becomes 1100.
            if (usableHeightSansKeyboard - usableHeightNow > usableHeightSansKeyboard / 4) {
                frameLayoutParams.height = usableHeightNow;
            } else {
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
