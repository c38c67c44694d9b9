/*
 * Backs a ListView with the caller's own list. getView inflates the subclass's layout only for a
 * new row, stores the holder made by createFactory in that row's tag, and rebinds the holder
 * through init on every call. Subclasses supply only the layout and the holder.
 */
package zj.health.remote.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：保存调用者传入的 list 本身（不复制），每行由 ViewHolderFactory 绑定。
 */
public abstract class FactoryAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> items;
    private LayoutInflater inflater;

    public FactoryAdapter(Context context, List<T> items) {
        this.context = context;
        // A null list becomes an empty one, so getCount and addAll need no null checks.
        this.items = items == null ? new ArrayList<T>() : items;
        this.inflater = LayoutInflater.from(context);
    }

    protected abstract int getLayoutResourceId();

    protected abstract ViewHolderFactory<T> createFactory(View view);

    public void addAll(List<T> list) {
        // Passing the adapter's own list would double every row while the list is read, so that
        // case adds nothing, though the redraw still happens.
        if (list != null && list != items) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderFactory<T> holder;
        if (convertView == null) {
            convertView = inflater.inflate(getLayoutResourceId(), parent, false);
            holder = createFactory(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row reuses the holder stored in its tag, so its views are not looked up
            // again.
            holder = (ViewHolderFactory<T>) convertView.getTag();
        }
        holder.init(getItem(position), position, this);
        return convertView;
    }

    public interface ViewHolderFactory<T> {
        void init(T item, int position, FactoryAdapter<T> adapter);
    }

    public static abstract class ViewHolderFactoryAdapter<T> implements ViewHolderFactory<T> {
    }
}
