/*
 * Inflates a stand-alone view showing a submitted rating and its comment text, which the caller
 * takes from getView and attaches.
 */
package com.lanrelor.tencent.im.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanrelor.tencent.im.R;

/**
 * 已评价的分数和评价内容
 */
public class CommentView {

    private View view;

    public CommentView(Activity activity, float score, String evaluate) {
        // With no parent, the layout root's own layout params are dropped; the caller's container
        // decides the size.
        view = LayoutInflater.from(activity).inflate(R.layout.view_comment, null, false);
        ((RatingBar) view.findViewById(R.id.comment_rating)).setRating(score);
        ((TextView) view.findViewById(R.id.comment_text)).setText(evaluate);
    }

    public View getView() {
        return view;
    }
}
