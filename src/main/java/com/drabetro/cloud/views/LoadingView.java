/*
 * Overlays a centred spinner or message on the content it covers and keeps two flags: loading
 * while the spinner shows, and failed only after showLoadFailed. The show methods share one
 * private helper that makes the view visible and swaps the spinner for the message, while
 * showLoadSuccess hides the whole view. A tap reaches the failed listener only while failed is
 * set.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wondertek.cj_yun.R;

/**
 * Covers a list while it loads, and tells when it is empty or failed; a tap on the failed state
 * retries.
 */
public class LoadingView extends FrameLayout {

    public interface OnFailedClickListener {
        void onFailedClick();
    }

    private final ProgressBar progressBar;
    private final TextView messageView;
    /**
     * May stay null, in which case a tap on the failed state does nothing.
     */
    private OnFailedClickListener failedClickListener;
    private boolean loading;
    private boolean failed;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps while loading, empty or after success do nothing, since each of those
                // states clears failed.
                if (failed && failedClickListener != null) {
                    failedClickListener.onFailedClick();
                }
            }
        });
    }

    public void setFailedClickListener(OnFailedClickListener listener) {
        this.failedClickListener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setIsLoading(boolean loading) {
        // Only the flag changes; the spinner and the visibility stay as they were, so isLoading
        // can differ from what is shown.
        this.loading = loading;
    }

    public void showLoading() {
        show(true, null);
    }

    /** The content is shown: the view goes. */
    public void showLoadSuccess() {
        loading = false;
        failed = false;
        // GONE rather than INVISIBLE, so the view takes no space and no taps until a show method
        // makes it visible again.
        setVisibility(GONE);
    }

    public void showEmptyView() {
        show(false, getContext().getString(R.string.loading_empty));
    }

    public void showLoadFailed() {
        show(false, getContext().getString(R.string.loading_failed));
        // Set after show, which clears failed; in the other order the failed state would be wiped
        // at once and taps would never retry.
        failed = true;
    }

    private void show(boolean inProgress, String message) {
        loading = inProgress;
        failed = false;
        setVisibility(VISIBLE);
        progressBar.setVisibility(inProgress ? VISIBLE : GONE);
        messageView.setVisibility(inProgress ? GONE : VISIBLE);
        // For the spinner the message is null, which empties the text.
        messageView.setText(message);
    }
}
