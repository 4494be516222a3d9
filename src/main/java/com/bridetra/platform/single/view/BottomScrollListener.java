/*
 * Forwards each scroll report's first visible row, visible count and total count to the owning
 * PullRefreshListView's onRowsShown. Scroll-state changes are ignored, so only positions reach the
 * list.
 */
package com.bridetra.platform.single.view;

import android.widget.AbsListView;

/**
 * Tells its PullRefreshListView which rows are in view.
 */
final class BottomScrollListener implements AbsListView.OnScrollListener {

    private final PullRefreshListView list;

    BottomScrollListener(PullRefreshListView list) {
        this.list = list;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        list.onRowsShown(firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
