/*
 * Marks one chess match row's award status as 2 when the award-change broadcast arrives, then
 * redraws the chess list. It writes into DKRankActivity's static chessRankItems and
 * chessRankAdapter, so it has an effect only while those are allocated.
 */
package com.bridetra.platform.single.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bridetra.platform.single.item.PartinItem;

class AwardChangeReceiver extends BroadcastReceiver {

    final DKRankActivity activity;

    AwardChangeReceiver(DKRankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context paramContext, Intent intent) {
        String action = intent.getAction();
        if ("com.bridetra.competition.chess.award.change".equals(action)) {
            int awardidx = intent.getIntExtra(
                    "dk_competition_chess_index_award", -1);
            // A missing index extra yields -1 and is ignored, as is an index past the end of the
            // list.
            if (awardidx >= 0 && DKRankActivity.chessRankItems != null
                    && awardidx < DKRankActivity.chessRankItems.size()) {
                ((PartinItem) DKRankActivity.chessRankItems.get(awardidx)).setAwardStatus(2);
                if (DKRankActivity.chessRankAdapter != null) {
                    DKRankActivity.chessRankAdapter.notifyDataSetChanged();
                }
            }
        }
    }

}
