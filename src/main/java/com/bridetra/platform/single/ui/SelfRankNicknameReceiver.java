/*
 * On the nickname-update broadcast, redraws the self-rank list that is on screen. On tab 1 the
 * top-rank adapter is reset to the screen's orientation; on tab 0 the my-rank adapter is notified.
 * Other tabs are left alone.
 */
package com.bridetra.platform.single.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SelfRankNicknameReceiver extends BroadcastReceiver {
	final DKCPSelfRankActivity activity;

	SelfRankNicknameReceiver(DKCPSelfRankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.bridetra.competition.nonchess.update.nickname".equals(action))
			if (this.activity.selectedTab == 1)
				DKCPSelfRankActivity.topRankAdapter
						.setMode(this.activity.orientation);
			else if (this.activity.selectedTab == 0)
				DKCPSelfRankActivity.nonchessAdapter.notifyDataSetChanged();
	}
}
