/*
 * A main-looper Handler that receives list-change codes from one rank screen, either
 * DKRankActivity or DKCPSelfRankActivity. It loads that activity's static page buffers into its
 * static adapters. Each constructor sets exactly one screen field, and handleMessage dispatches on
 * whichever is set. After each change it works out whether rows exist beyond the shown window and
 * sets the list view's pull gestures from those flags. The lists, flags and window bounds are all
 * static, so the sender must fill them before sending a code.
 */
package com.bridetra.platform.single.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedList;

/**
 * Applies the rank screens' list changes to their adapters on the UI thread, then sets the pull
 * gestures from the paging state and the selection. Both screens send DKRankActivity's HANDLE_
 * codes.
 * The gestures are set only while that list's tab is shown; showContent sets them on a tab switch.
 */
class RankHandler extends Handler {

    final DKRankActivity rankActivity;

    final DKCPSelfRankActivity selfRankActivity;

    RankHandler(DKRankActivity activity) {
        // Bound to the main looper whatever thread builds it, so adapter and view calls always run
        // on the UI thread even when a worker sends the message.
        super(Looper.getMainLooper());
        this.rankActivity = activity;
        this.selfRankActivity = null;
    }

    RankHandler(DKCPSelfRankActivity activity) {
        super(Looper.getMainLooper());
        this.rankActivity = null;
        this.selfRankActivity = activity;
    }

    // Messages left over from a closed screen are dropped: its lists are released in onDestroy.
    @Override
    public void handleMessage(Message msg) {
        if (rankActivity != null) {
            handleRank(msg.what);
        } else {
            handleSelfRank(msg.what);
        }
    }

    private void handleRank(int what) {
        DKRankActivity a = rankActivity;
        if (a.isFinishing() || a.isDestroyed()) {
            return;
        }
        // Codes outside this switch are ignored.
        switch (what) {
            case DKRankActivity.HANDLE_MY_RANK_LOAD_MORE:
            case DKRankActivity.HANDLE_MY_RANK_LOAD_PREVIOUS:
            case DKRankActivity.HANDLE_MY_RANK_ITEMS_UPDATE:
            case DKRankActivity.HANDLE_MY_RANK_AROUND_USER:
                // The my-rank codes share one tail. LOAD_MORE appends the page below,
                // LOAD_PREVIOUS prepends it above, and ITEMS_UPDATE and AROUND_USER replace the
                // whole list.
                if (what == DKRankActivity.HANDLE_MY_RANK_LOAD_MORE) {
                    DKRankActivity.myRankAdapter.appendItems(DKRankActivity.pageItems);
                } else if (what == DKRankActivity.HANDLE_MY_RANK_LOAD_PREVIOUS) {
                    DKRankActivity.myRankAdapter.prependItems(DKRankActivity.pageItems);
                } else {
                    if (what == DKRankActivity.HANDLE_MY_RANK_ITEMS_UPDATE) {
                        // the whole list is the window
                        DKRankActivity.myWindowStart = DKRankActivity.myRankStart;
                        DKRankActivity.myWindowEnd = DKRankActivity.myRankEnd;
                    }
                    // The adapter gets its own LinkedList copy, a separate object from pageItems,
                    // so later refills of pageItems do not change that list.
                    DKRankActivity.myRankAdapter.setItems(new LinkedList(DKRankActivity.pageItems));
                }
                // The window is compared with the full range. For example, range 0..100 with
                // window 20..40 makes hasMoreTop and hasMoreBottom both true. After ITEMS_UPDATE
                // the window equals the range, so both are false.
                DKRankActivity.hasMoreTop = DKRankActivity.myWindowStart > DKRankActivity.myRankStart;
                DKRankActivity.hasMoreBottom = DKRankActivity.myWindowEnd < DKRankActivity.myRankEnd;
                if (a.competitionType == 1 && a.selectedTab == 0) {
                    a.rankListContainer.setRefreshEnabled(DKRankActivity.hasMoreTop);
                    a.rankListContainer.setLoadMoreEnabled(DKRankActivity.hasMoreBottom);
                    // After appending below, the scroll position is kept; every other case jumps
                    // to row 0.
                    if (what != DKRankActivity.HANDLE_MY_RANK_LOAD_MORE) {
                        // the new rows start at the top: a page before the shown ones, or a new list
                        a.rankListContainer.setSelection(0);
                    }
                }
                break;
            case DKRankActivity.HANDLE_TOP_RANK_LOAD_MORE:
            case DKRankActivity.HANDLE_TOP_RANK_ITEMS_UPDATE:
            case DKRankActivity.HANDLE_TOP_RANK_FIRST_PAGE:
                if (what == DKRankActivity.HANDLE_TOP_RANK_LOAD_MORE) {
                    DKRankActivity.topRankAdapter.appendItems(DKRankActivity.nonchessPageItems, a.orientation);
                } else {
                    // A full update or a first page shows the displayed list as a whole; the
                    // orientation goes to the adapter with every change.
                    DKRankActivity.topRankAdapter.setItems(DKRankActivity.nonchessDisplayedItems, a.orientation);
                }
                // More top-rank rows exist while fewer are displayed than were fetched: 20 of 50
                // shown enables load-more, and 50 of 50 disables it.
                DKRankActivity.hasMoreTopRank = DKRankActivity.nonchessDisplayedItems.size()
                        < DKRankActivity.nonchessAllItems.size();
                if (a.competitionType == 1 && a.selectedTab == 1) {
                    // The top-rank list only grows downward, so pull-to-refresh stays off.
                    a.rankListContainer.setRefreshEnabled(false);
                    a.rankListContainer.setLoadMoreEnabled(DKRankActivity.hasMoreTopRank);
                }
                break;
            case DKRankActivity.HANDLE_CHESS_MY_RANK_ITEMS_UPDATE:
                // The chess list has no paging, so both gestures are switched off while it is
                // shown.
                DKRankActivity.chessRankAdapter.setItems(DKRankActivity.chessRankItems);
                if (a.competitionType == 0 && a.selectedTab == 0) {
                    a.rankListContainer.setRefreshEnabled(false);
                    a.rankListContainer.setLoadMoreEnabled(false);
                }
                break;
        }
    }

    /**
     * Follows handleRank for the self-rank screen with its own static buffers. activityType plays
     * the part of competitionType, and rankListView that of rankListContainer. It reads the same
     * DKRankActivity codes, so both screens send one set of values.
     */
    private void handleSelfRank(int what) {
        DKCPSelfRankActivity a = selfRankActivity;
        if (a.isFinishing() || a.isDestroyed()) {
            return;
        }
        switch (what) {
            case DKRankActivity.HANDLE_MY_RANK_LOAD_MORE:
            case DKRankActivity.HANDLE_MY_RANK_LOAD_PREVIOUS:
            case DKRankActivity.HANDLE_MY_RANK_ITEMS_UPDATE:
            case DKRankActivity.HANDLE_MY_RANK_AROUND_USER:
                if (what == DKRankActivity.HANDLE_MY_RANK_LOAD_MORE) {
                    DKCPSelfRankActivity.nonchessAdapter.appendItems(DKCPSelfRankActivity.pageBuffer);
                } else if (what == DKRankActivity.HANDLE_MY_RANK_LOAD_PREVIOUS) {
                    DKCPSelfRankActivity.nonchessAdapter.prependItems(DKCPSelfRankActivity.pageBuffer);
                } else {
                    if (what == DKRankActivity.HANDLE_MY_RANK_ITEMS_UPDATE) {
                        // the whole list is the window
                        DKCPSelfRankActivity.myRangeStart = DKCPSelfRankActivity.lastUserIndex;
                        DKCPSelfRankActivity.myRangeEnd = DKCPSelfRankActivity.myTotal;
                    }
                    DKCPSelfRankActivity.nonchessAdapter.setItems(new LinkedList(DKCPSelfRankActivity.pageBuffer));
                }
                // Here the range starts at lastUserIndex, not zero. With lastUserIndex 10, window
                // 30..60 and myTotal 60, myHasPrev is true and myHasNext is false.
                DKCPSelfRankActivity.myHasPrev = DKCPSelfRankActivity.myRangeStart > DKCPSelfRankActivity.lastUserIndex;
                DKCPSelfRankActivity.myHasNext = DKCPSelfRankActivity.myRangeEnd < DKCPSelfRankActivity.myTotal;
                if (a.activityType == 1 && a.selectedTab == 0) {
                    a.rankListView.setRefreshEnabled(DKCPSelfRankActivity.myHasPrev);
                    a.rankListView.setLoadMoreEnabled(DKCPSelfRankActivity.myHasNext);
                    if (what != DKRankActivity.HANDLE_MY_RANK_LOAD_MORE) {
                        // the new rows start at the top: a page before the shown ones, or a new list
                        a.rankListView.setSelection(0);
                    }
                }
                break;
            case DKRankActivity.HANDLE_TOP_RANK_LOAD_MORE:
            case DKRankActivity.HANDLE_TOP_RANK_ITEMS_UPDATE:
            case DKRankActivity.HANDLE_TOP_RANK_FIRST_PAGE:
                if (what == DKRankActivity.HANDLE_TOP_RANK_LOAD_MORE) {
                    DKCPSelfRankActivity.topRankAdapter.appendItems(DKCPSelfRankActivity.topPageBuffer, a.orientation);
                } else {
                    DKCPSelfRankActivity.topRankAdapter.setItems(DKCPSelfRankActivity.topRankDisplayList, a.orientation);
                }
                // The same displayed-versus-fetched count as the other screen's top list decides
                // load-more.
                DKCPSelfRankActivity.topHasNext = DKCPSelfRankActivity.topRankDisplayList.size()
                        < DKCPSelfRankActivity.nonchessTopRanks.size();
                if (a.activityType == 1 && a.selectedTab == 1) {
                    a.rankListView.setRefreshEnabled(false);
                    a.rankListView.setLoadMoreEnabled(DKCPSelfRankActivity.topHasNext);
                }
                break;
            case DKRankActivity.HANDLE_CHESS_MY_RANK_ITEMS_UPDATE:
                DKCPSelfRankActivity.chessAdapter.setItems(DKCPSelfRankActivity.chessRanks);
                if (a.activityType == 0 && a.selectedTab == 0) {
                    a.rankListView.setRefreshEnabled(false);
                    a.rankListView.setLoadMoreEnabled(false);
                }
                break;
        }
    }
}
