/*
 * The caller's chrome client is stored and wrapped in an internal client, which forwards titles
 * and handles the rest itself. Full-screen video goes into a black container on the activity's
 * decor view while the WebView is hidden. File chooser requests go to the system picker, and the
 * activity must pass its result to onActivityResult. The context must be an Activity for both.
 */
package com.lanbevo.waplink.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * A WebView that shows a page's full-screen video over the window and hands file choosers to the
 * system picker. The chrome client the activity sets is wrapped, so both keep working.
 */
public class AdvancedWebView extends WebView {
    /**
     * The activity must pass results with this request code to onActivityResult, or the page's
     * file callback is never answered.
     */
    public static final int REQUEST_CODE_FILE_PICKER = 51426;

    /**
     * Kept only for onReceivedTitle; the wrapper handles video and file choosers itself.
     */
    private WebChromeClient customClient;
    private View customView;
    private FrameLayout customContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * The file chooser callback still waiting for a picker result; null when none is pending.
     */
    private ValueCallback<Uri[]> fileCallback;

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Installs the wrapper even with no caller client, so video and file choosers work from
        // the start.
        setWebChromeClient(null);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        customClient = client;
        // A new wrapper is made on each call; only onReceivedTitle reaches customClient.
        super.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (customClient != null) {
                    customClient.onReceivedTitle(view, title);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
                // WebView expects every chooser callback to be answered, so an older pending one
                // is answered with null before it is replaced.
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                }
                fileCallback = filePathCallback;
                try {
                    ((Activity) getContext()).startActivityForResult(params.createIntent(), REQUEST_CODE_FILE_PICKER);
                } catch (ActivityNotFoundException e) {
                    // With no picker app, the callback is dropped and false tells WebView the
                    // chooser was not shown.
                    fileCallback = null;
                    return false;
                }
                return true;
            }
        });
    }

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // A second full-screen request while one is showing is refused by telling WebView to hide
        // the new view at once.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        // Casts the context to Activity; the container goes on the decor view so it covers the
        // whole window.
        ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        customContainer = new FrameLayout(getContext());
        customContainer.setBackgroundColor(Color.BLACK);
        customContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        decor.addView(customContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        customView = view;
        customViewCallback = callback;
        // The WebView itself is hidden while the container covers the window.
        setVisibility(View.GONE);
    }

    /**
     * True while a full-screen view is on the window.
     */
    public boolean hasCustomView() {
        return customView != null;
    }

    public void hideCustomView() {
        // Does nothing when no full-screen view is shown, so repeated calls are harmless.
        if (customView == null) {
            return;
        }
        ((ViewGroup) customContainer.getParent()).removeView(customContainer);
        customContainer = null;
        customView = null;
        setVisibility(View.VISIBLE);
        // WebView is told only after the container is gone and the WebView is visible again.
        customViewCallback.onCustomViewHidden();
        customViewCallback = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Other request codes are ignored. parseResult gives null for a cancelled picker, which
        // still answers the page.
        if (requestCode == REQUEST_CODE_FILE_PICKER && fileCallback != null) {
            fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            fileCallback = null;
        }
    }
}
