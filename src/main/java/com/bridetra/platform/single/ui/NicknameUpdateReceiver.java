/*
 * On the nickname-update broadcast, redraws the nonchess list for the current tab. For top rank it
 * resets the adapter's mode to the activity's orientation; for my rank it notifies the adapter, so
 * changed nicknames appear.
 */
package com.bridetra.platform.single.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NicknameUpdateReceiver extends BroadcastReceiver {

    NicknameUpdateReceiver(DKRankActivity paramDKRankActivity) {
        this.activity = paramDKRankActivity;
    }

    @Override
    public void onReceive(Context paramContext, Intent intent) {
        String action = intent.getAction();
        if ("com.bridetra.competition.nonchess.update.nickname".equals(action)) {
            if (this.activity.selectedTab == 1) {
                DKRankActivity.topRankAdapter.setMode(this.activity.orientation);
            } else if (this.activity.selectedTab == 0) {
                DKRankActivity.myRankAdapter.notifyDataSetChanged();
            }
        }
    }

    final DKRankActivity activity;

}
