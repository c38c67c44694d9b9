/*
 * A ListView with a pull-down header and a tap-to-load footer. onTouchEvent grows the header while
 * the list is at its top; on release it either starts a refresh or collapses the header. Once
 * enabled, the footer starts loading more when tapped. Both report to the IXListViewListener, and
 * each stays busy until the owner calls stopRefresh or stopLoadMore.
 */
package zj.health.remote.base.widget.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、点底部加载更多的 ListView。
 */
public class XListView extends ListView {

    /**
     * Damping: the header grows by the finger's movement divided by this, so a 180 px drag adds
     * 100 px.
     */
    private final static float OFFSET_RADIO = 1.8f;
    /**
     * The release threshold in dp, which refreshHeight scales by density. It is also the height
     * the header holds while a refresh runs.
     */
    private final static int PULL_REFRESH_DELTA = 60;
    private final static int LOADING_HEIGHT = 60;

    private IXListViewListener mListViewListener;
    private TextView mHeaderView, mFooterView;
    /**
     * -1 means no touch is being tracked, so the first move measures from its own position.
     */
    private float mLastY = -1;
    private int mHeaderHeight = 0;
    private boolean mPullRefreshing = false;
    private boolean mEnablePullLoad = false;
    private boolean mPullLoading = false;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout header = new LinearLayout(context);
        mHeaderView = new TextView(context);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderView.setText("下拉刷新");
        header.addView(mHeaderView);
        // The header starts collapsed. It is added as not selectable, so touching it is not an
        // item click.
        setHeaderHeight(0);
        addHeaderView(header, null, false);

        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setMinHeight((int) (LOADING_HEIGHT * density));
        mFooterView.setText("查看更多");
        mFooterView.setVisibility(View.GONE);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(mFooterView, null, false);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // Visibility follows the flag, so a disabled footer cannot be tapped.
        mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    public void stopRefresh() {
        mPullRefreshing = false;
        mHeaderView.setText("下拉刷新");
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        mPullLoading = false;
        mFooterView.setText("查看更多");
    }

    private void setHeaderHeight(int height) {
        // Clamping at zero lets an upward drag shrink the header without giving it a negative
        // height.
        mHeaderHeight = Math.max(0, height);
        mHeaderView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeaderHeight));
    }

    private int refreshHeight() {
        return (int) (PULL_REFRESH_DELTA * getResources().getDisplayMetrics().density);
    }

    private void startLoadMore() {
        // Taps are ignored while the footer is disabled or already loading, so only one load runs
        // until stopLoadMore.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterView.setText("正在加载...");
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY == -1) {
                    mLastY = ev.getY();
                }
                float deltaY = ev.getY() - mLastY;
                mLastY = ev.getY();
                // The header reacts only at the top of the list, and only to a downward pull or
                // while it is already showing. Other scrolling goes on to the ListView, and
                // returning true consumes this move.
                if (!mPullRefreshing && getFirstVisiblePosition() == 0 && (mHeaderHeight > 0 || deltaY > 0)) {
                    setHeaderHeight(mHeaderHeight + (int) (deltaY / OFFSET_RADIO));
                    mHeaderView.setText(mHeaderHeight > refreshHeight() ? "松开刷新数据" : "下拉刷新");
                    return true;
                }
                break;
            // Any other action, such as up or cancel, ends the gesture. For example, at density 2
            // the threshold is 120 px: a header of 133 px starts a refresh and holds at 120, while
            // one of 100 px collapses to zero.
            default:
                mLastY = -1;
                if (!mPullRefreshing && mHeaderHeight > 0) {
                    if (mHeaderHeight > refreshHeight()) {
                        mPullRefreshing = true;
                        mHeaderView.setText("正在加载...");
                        setHeaderHeight(refreshHeight());
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
