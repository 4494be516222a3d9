/*
 * Turns two gestures into listener calls. A downward drag of at least 40 dp fires onRefreshTop
 * once per touch, provided the list is at its top when the drag crosses that distance. A scroll
 * that brings the last row into view fires onLoadMore once per row count. onTouchEvent tracks the
 * drag through downY and pullHandled, and BottomScrollListener feeds visible-row changes into
 * onRowsShown. Each call needs a listener and its enabled flag, and both flags start false.
 */
package com.bridetra.platform.single.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list that asks for the previous page when pulled down at its top and for the next page when its
 * last row comes into view; each only while enabled.
 */
public class PullRefreshListView extends ListView {

    /**
     * Both methods are called from this view's own touch and scroll handling.
     */
    public interface OnRefreshListener {
        void onRefreshTop();

        void onLoadMore();
    }

    // how far a pull at the top must go, in dp
    private static final int PULL_DISTANCE_DP = 40;

    private OnRefreshListener listener;

    private boolean refreshEnabled;

    private boolean loadMoreEnabled;

    /**
     * -1 means no touch is in progress, and moves are ignored until an ACTION_DOWN sets it.
     */
    private float downY = -1;

    /**
     * Set once the threshold is crossed in a gesture, so one drag fires at most one refresh
     * however many moves follow.
     */
    private boolean pullHandled;

    // the row count for which onLoadMore was last asked, so one end asks once
    private int loadMoreCount = -1;

    public PullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list installs its own scroll listener; a later setOnScrollListener call would
        // replace it and load-more would stop.
        setOnScrollListener(new BottomScrollListener(this));
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /**
     * Resets loadMoreCount so that a new adapter whose row count equals the last trigger can still
     * ask for more; plain setAdapter leaves that count as it is.
     */
    public void setRankAdapter(ListAdapter adapter) {
        loadMoreCount = -1;
        setAdapter(adapter);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullHandled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float pull = ev.getY() - downY;
                // For example, at density 2.0 the drag must cover 80 px.
                float needed = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
                // pullHandled is set even when refresh is off or no listener is set, so turning
                // refresh on mid-drag does not fire it for that gesture.
                if (downY >= 0 && !pullHandled && pull >= needed && isAtTop()) {
                    pullHandled = true;
                    if (refreshEnabled && listener != null) {
                        listener.onRefreshTop();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Moves that arrive after up or cancel, without a new down, are ignored.
                downY = -1;
                break;
        }
        // Every event still reaches ListView, so scrolling and clicks work as usual alongside pull
        // detection.
        return super.onTouchEvent(ev);
    }

    private boolean isAtTop() {
        // At top means position 0 is the first visible row and its top edge is not above the
        // list's top padding; an empty list counts as at top.
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
    }

    // called by BottomScrollListener when the visible rows change
    void onRowsShown(int firstVisible, int visibleCount, int totalCount) {
        // With 20 rows, showing rows 15 to 19 gives 15 + 5 ≥ 20, so onLoadMore runs once and
        // loadMoreCount becomes 20. Nothing more is asked until the count changes. If loading is
        // disabled at that moment the count is not recorded, so a later scroll, once enabled,
        // still asks.
        if (totalCount > 0 && firstVisible + visibleCount >= totalCount
                && totalCount != loadMoreCount && loadMoreEnabled && listener != null) {
            loadMoreCount = totalCount;
            listener.onLoadMore();
        }
    }
}
