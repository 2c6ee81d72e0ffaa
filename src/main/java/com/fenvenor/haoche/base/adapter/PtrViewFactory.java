/*
 * Supplies StateLayout parts built on the PtrFrameLayout pull-to-refresh library. One part adapts
 * pull gestures to a RefreshListener; the other is a footer with a spinner and hint text. Each
 * getter returns a new instance, so callers must keep the one they configure.
 */
package com.fenvenor.haoche.base.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.base.ui.state.StateLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

public class PtrViewFactory implements StateLayout {


    @Override
    public RefreshLayout getRefreshLayout() {
        return new PtrRefreshHandler();
    }

    @Override
    public ListLayout getListLayout() {
        return new LoadingViewImpl();
    }

    /**
     * setItemView must run before any other method, because it looks up the views they use.
     * setTitle shows the text and hides the spinner, and showLoading does the reverse.
     */
    private static class LoadingViewImpl implements ListLayout {
        private View rootView;
        private TextView messageView;
        private ProgressBar progressBar;

        @Override
        public void setTitle(String message) {
            progressBar.setVisibility(View.INVISIBLE);
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }

        @Override
        public void setItemView(ItemView itemView) {
            rootView = itemView.getItemContent();
            messageView = rootView.findViewById(R.id.tv_hint);
            progressBar = rootView.findViewById(R.id.progress_loading);
        }

        @Override
        public void clearItems() {
            // INVISIBLE keeps the footer's space in the layout, and showLoading makes it visible
            // again.
            rootView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void showLoading(String message) {
            if (rootView.getVisibility() == View.INVISIBLE) {
                rootView.setVisibility(View.VISIBLE);
            }

            progressBar.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Becomes the frame's PtrHandler in setContentHolder, which must run first. The refresh view
     * it receives must be a PtrFrameLayout or the cast throws.
     */
    private static class PtrRefreshHandler implements RefreshLayout, PtrHandler {
        PtrFrameLayout frameLayout;
        RefreshListener refreshListener;
        boolean refreshEnabled = true;

        @Override
        public View getRoot() {
            return frameLayout;
        }

        @Override
        public View getErrorView() {
            // Returns the frame's first child, the content the pull layout wraps.
            return frameLayout.getChildAt(0);
        }


        @Override
        public void hideRefresh() {
            frameLayout.refreshComplete();
        }


        @Override
        public void setContentHolder(ContentHolder contentHolder) {
            frameLayout = (PtrFrameLayout) contentHolder.getRefreshView();
            // The MaterialHeader serves as both the header view and a UI handler, so it follows
            // the pull progress.
            MaterialHeader header = new MaterialHeader(frameLayout.getContext());
            frameLayout.setHeaderView(header);
            frameLayout.addPtrUIHandler(header);
            frameLayout.setPtrHandler(this);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        }

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // A pull starts only when refresh is enabled and the library's default check finds the
            // content scrolled to its top.
            return refreshEnabled && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        @Override
        public void setRefreshEnabled(boolean enabled) {
            refreshEnabled = enabled;
        }

        @Override
        public void setRefreshListener(RefreshListener listener) {
            refreshListener = listener;
        }

    }



}
