/*
 * Builds its spinner, message and reload button in code and switches among them through showState,
 * which also hides the bound content view. showContent reverses that, while show and hide toggle
 * only this view.
 */
package com.fenvenor.haoche.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Page state view of a list: loading, empty, error (with a reload button) or hidden while the
 * content shows. The bound content view (refresh layout or list) is shown only in the content
 * state.
 */
public class RYEmptyView extends LinearLayout {
    private final ProgressBar progressBar;
    private final TextView tvMessage;
    public final Button btnReload;
    private View content;
    /**
     * Text for the empty state; setEmptyText replaces it and switches to that state at once.
     */
    private String emptyText = "暂无数据";

    public RYEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        tvMessage = new TextView(context);
        btnReload = new Button(context);
        btnReload.setText("重新加载");
        addView(progressBar);
        addView(tvMessage);
        addView(btnReload);
        // Right after construction, the message shows the empty text and the reload button stays
        // visible until a show method runs.
        progressBar.setVisibility(GONE);
        tvMessage.setText(emptyText);
    }

    public void bindRefreshLayout(View refreshLayout) {
        // bindRefreshLayout and bindRecyclerView set the same field, so only the view bound last
        // is hidden and shown.
        content = refreshLayout;
    }

    public void bindRecyclerView(View recyclerView) {
        content = recyclerView;
    }

    public void setOnReloadListener(View.OnClickListener listener) {
        btnReload.setOnClickListener(listener);
    }

    public void setEmptyText(String text) {
        emptyText = text;
        showEmpty();
    }

    private void showState(boolean loading, String message, boolean reload) {
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        // A null message hides the text view, so the loading state shows the spinner alone.
        tvMessage.setVisibility(message == null ? GONE : VISIBLE);
        tvMessage.setText(message);
        btnReload.setVisibility(reload ? VISIBLE : GONE);
        setVisibility(VISIBLE);
        if (content != null) {
            content.setVisibility(GONE);
        }
    }

    public void showLoading() {
        showState(true, null, false);
    }

    public void showEmpty() {
        showState(false, emptyText, false);
    }

    public void showError(String msg) {
        // A null or empty message falls back to the default failure text, and only the error state
        // shows the reload button.
        showState(false, msg == null || msg.isEmpty() ? "加载失败" : msg, true);
    }

    public void showError() {
        showError(null);
    }

    public void showContent() {
        setVisibility(GONE);
        if (content != null) {
            content.setVisibility(VISIBLE);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
