/*
 * A LinearLayout that lays out every item of a ListAdapter as a direct child, without scrolling or
 * recycling. Any data change reported through the registered observer rebuilds all children. The
 * previous view for each position is passed back to getView for reuse, and one click listener per
 * position is kept and repositioned on each rebuild. An optional empty view is shown in place of
 * this layout when there are no items.
 */
package com.lanrelor.tencent.im.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class LinearListView extends LinearLayout {

    private ListAdapter mAdapter;

    private OnItemClickListener mOnItemClickListener;

    /**
     * Last view built for each position, handed back to getView as the convertView.
     */
    private SparseArray<View> cacheView;

    /**
     * One click listener per position. It is not cleared when the adapter changes, because it
     * holds only a position.
     */
    private SparseArray<InternalOnClickListener> cacheClick;

    private View mEmptyView;

    public LinearListView(Context context) {
        super(context);
    }

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void setOnItemClickListener(OnItemClickListener onItemListener) {
        this.mOnItemClickListener = onItemListener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    /**
     * Applies the visibility at once, treating a missing adapter as empty.
     */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        final ListAdapter adapter = getAdapter();
        final boolean empty = adapter == null || adapter.isEmpty();
        updateEmptyStatus(empty);
    }

    /**
     * Unregisters from the old adapter so its changes stop rebuilding this layout. The view cache
     * is cleared because those views were built by the old adapter. A null adapter leaves the
     * layout with no children.
     */
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
            if (cacheView == null) {
                cacheView = new SparseArray<View>(adapter.getCount());
            } else {
                cacheView.clear();
            }
            if (cacheClick == null) {
                cacheClick = new SparseArray<LinearListView.InternalOnClickListener>(adapter.getCount());
            }
        }

        setupChildren();
    }


    /**
     * Removes every child and re-adds one per adapter position. Cached views at positions beyond a
     * smaller new count stay in the cache but are not used.
     */
    private void setupChildren() {
        removeAllViews();
        updateEmptyStatus(mAdapter == null || mAdapter.isEmpty());
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View child = mAdapter.getView(i, cacheView.get(i), LinearListView.this);
                if (mAdapter.isEnabled(i)) {
                    child.setClickable(true);
                    InternalOnClickListener internalListener = cacheClick.get(i);
                    if (internalListener == null) {
                        internalListener = new InternalOnClickListener();
                        cacheClick.put(i, internalListener);
                    }
                    // Updated on every rebuild, so a reused listener reports the position it is
                    // now attached to.
                    internalListener.setPosition(i);
                    child.setOnClickListener(internalListener);
                } else {
                    // Disabled items lose any listener set on an earlier rebuild.
                    child.setOnClickListener(null);
                    child.setClickable(false);
                }
                cacheView.put(i, child);
                addView(child);
            }
        }
    }

    /**
     * With an empty view set, emptiness hides this layout and shows the empty view. Without one,
     * the layout stays visible.
     */
    private void updateEmptyStatus(boolean empty) {
        if (empty) {
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.VISIBLE);
                setVisibility(View.GONE);
            } else {
                // If the caller just removed our empty view, make sure the list
                // view is visible
                setVisibility(View.VISIBLE);
            }

        } else {
            if (mEmptyView != null)
                mEmptyView.setVisibility(View.GONE);
            setVisibility(View.VISIBLE);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(LinearListView parent, View view, int position, long id);
    }


    /**
     * Reads the listener and adapter at click time, so changes made after setup still take effect,
     * and takes the reported id from the adapter's getItemId.
     */
    private class InternalOnClickListener implements View.OnClickListener {
        int mPosition;

        public void setPosition(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null && mAdapter != null)
                mOnItemClickListener.onItemClick(LinearListView.this, v, mPosition, mAdapter.getItemId(mPosition));
        }
    }

    /**
     * Both change and invalidation trigger a full rebuild.
     */
    private DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            setupChildren();
        }

        @Override
        public void onInvalidated() {
            setupChildren();
        }
    };

}
