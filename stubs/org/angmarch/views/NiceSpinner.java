package org.angmarch.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

/**
 * Stand-in for the nice-spinner library (org.angmarch.views.NiceSpinner), not served: a TextView
 * showing the chosen item; a tap lists the adapter's items in a dialog, and choosing one shows it
 * and calls the OnItemSelectedListener with its position in the adapter.
 */
public class NiceSpinner extends TextView {

    private ListAdapter adapter;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDropDown();
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        setText(adapter.getCount() > 0 ? String.valueOf(adapter.getItem(0)) : "");
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    private void showDropDown() {
        if (adapter == null) {
            return;
        }
        new AlertDialog.Builder(getContext()).setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                setText(String.valueOf(adapter.getItem(position)));
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(((AlertDialog) dialog).getListView(), null, position, adapter.getItemId(position));
                }
            }
        }).show();
    }
}
