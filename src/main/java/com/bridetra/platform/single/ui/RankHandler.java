package com.bridetra.platform.single.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedList;

/**
 * Applies the rank screens' list changes to their adapters on the UI thread, then sets the pull
 * gestures from the paging state and the selection.
 * 0: next page of the my-rank list appended; 1: previous page prepended; 2: next page of the top
 * list appended; 10: whole my-rank list (at most a page); 11: my-rank page around the user;
 * 12: whole top list (at most a page); 13: first page of the top list; 14: the chess entries.
 * The gestures are set only while that list's tab is shown; showContent sets them on a tab switch.
 */
class RankHandler extends Handler {

    final DKRankActivity rankActivity;

    final DKCPSelfRankActivity selfRankActivity;

    RankHandler(DKRankActivity activity) {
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
        switch (what) {
            case 0:
            case 1:
            case 10:
            case 11:
                if (what == 0) {
                    DKRankActivity.myRankAdapter.appendItems(DKRankActivity.pageItems);
                } else if (what == 1) {
                    DKRankActivity.myRankAdapter.prependItems(DKRankActivity.pageItems);
                } else {
                    if (what == 10) {
                        // the whole list is the window
                        DKRankActivity.myWindowStart = DKRankActivity.myRankStart;
                        DKRankActivity.myWindowEnd = DKRankActivity.myRankEnd;
                    }
                    DKRankActivity.myRankAdapter.setItems(new LinkedList(DKRankActivity.pageItems));
                }
                DKRankActivity.hasMoreTop = DKRankActivity.myWindowStart > DKRankActivity.myRankStart;
                DKRankActivity.hasMoreBottom = DKRankActivity.myWindowEnd < DKRankActivity.myRankEnd;
                if (a.competitionType == 1 && a.selectedTab == 0) {
                    a.rankListContainer.setRefreshEnabled(DKRankActivity.hasMoreTop);
                    a.rankListContainer.setLoadMoreEnabled(DKRankActivity.hasMoreBottom);
                    if (what != 0) {
                        // the new rows start at the top: a page before the shown ones, or a new list
                        a.rankListContainer.setSelection(0);
                    }
                }
                break;
            case 2:
            case 12:
            case 13:
                if (what == 2) {
                    DKRankActivity.topRankAdapter.appendItems(DKRankActivity.nonchessPageItems, a.orientation);
                } else {
                    DKRankActivity.topRankAdapter.setItems(DKRankActivity.nonchessDisplayedItems, a.orientation);
                }
                DKRankActivity.hasMoreTopRank = DKRankActivity.nonchessDisplayedItems.size()
                        < DKRankActivity.nonchessAllItems.size();
                if (a.competitionType == 1 && a.selectedTab == 1) {
                    a.rankListContainer.setRefreshEnabled(false);
                    a.rankListContainer.setLoadMoreEnabled(DKRankActivity.hasMoreTopRank);
                }
                break;
            case 14:
                DKRankActivity.chessRankAdapter.setItems(DKRankActivity.chessRankItems);
                if (a.competitionType == 0 && a.selectedTab == 0) {
                    a.rankListContainer.setRefreshEnabled(false);
                    a.rankListContainer.setLoadMoreEnabled(false);
                }
                break;
        }
    }

    private void handleSelfRank(int what) {
        DKCPSelfRankActivity a = selfRankActivity;
        if (a.isFinishing() || a.isDestroyed()) {
            return;
        }
        switch (what) {
            case 0:
            case 1:
            case 10:
            case 11:
                if (what == 0) {
                    DKCPSelfRankActivity.nonchessAdapter.appendItems(DKCPSelfRankActivity.pageBuffer);
                } else if (what == 1) {
                    DKCPSelfRankActivity.nonchessAdapter.prependItems(DKCPSelfRankActivity.pageBuffer);
                } else {
                    if (what == 10) {
                        // the whole list is the window
                        DKCPSelfRankActivity.myRangeStart = DKCPSelfRankActivity.lastUserIndex;
                        DKCPSelfRankActivity.myRangeEnd = DKCPSelfRankActivity.myTotal;
                    }
                    DKCPSelfRankActivity.nonchessAdapter.setItems(new LinkedList(DKCPSelfRankActivity.pageBuffer));
                }
                DKCPSelfRankActivity.myHasPrev = DKCPSelfRankActivity.myRangeStart > DKCPSelfRankActivity.lastUserIndex;
                DKCPSelfRankActivity.myHasNext = DKCPSelfRankActivity.myRangeEnd < DKCPSelfRankActivity.myTotal;
                if (a.activityType == 1 && a.selectedTab == 0) {
                    a.rankListView.setRefreshEnabled(DKCPSelfRankActivity.myHasPrev);
                    a.rankListView.setLoadMoreEnabled(DKCPSelfRankActivity.myHasNext);
                    if (what != 0) {
                        // the new rows start at the top: a page before the shown ones, or a new list
                        a.rankListView.setSelection(0);
                    }
                }
                break;
            case 2:
            case 12:
            case 13:
                if (what == 2) {
                    DKCPSelfRankActivity.topRankAdapter.appendItems(DKCPSelfRankActivity.topPageBuffer, a.orientation);
                } else {
                    DKCPSelfRankActivity.topRankAdapter.setItems(DKCPSelfRankActivity.topRankDisplayList, a.orientation);
                }
                DKCPSelfRankActivity.topHasNext = DKCPSelfRankActivity.topRankDisplayList.size()
                        < DKCPSelfRankActivity.nonchessTopRanks.size();
                if (a.activityType == 1 && a.selectedTab == 1) {
                    a.rankListView.setRefreshEnabled(false);
                    a.rankListView.setLoadMoreEnabled(DKCPSelfRankActivity.topHasNext);
                }
                break;
            case 14:
                DKCPSelfRankActivity.chessAdapter.setItems(DKCPSelfRankActivity.chessRanks);
                if (a.activityType == 0 && a.selectedTab == 0) {
                    a.rankListView.setRefreshEnabled(false);
                    a.rankListView.setLoadMoreEnabled(false);
                }
                break;
        }
    }
}
