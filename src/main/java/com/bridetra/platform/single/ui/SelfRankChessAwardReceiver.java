/*
 * On the chess award-change broadcast, sets award status 2 on the entry at the intent's index in
 * the static chessRanks list, then refreshes the static chessAdapter.
 */
package com.bridetra.platform.single.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bridetra.platform.single.item.PartinItem;

class SelfRankChessAwardReceiver extends BroadcastReceiver {
	SelfRankChessAwardReceiver(DKCPSelfRankActivity activity) {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.bridetra.competition.chess.award.change".equals(action)) {
			int index = intent.getIntExtra("dk_competition_chess_index_award",
					-1);
			// A missing extra defaults to -1 and is ignored, as are an index past the end and an
			// absent list. With 5 entries, only indexes 0 to 4 are applied.
			if ((index < 0) || (DKCPSelfRankActivity.chessRanks == null)
					|| (index >= DKCPSelfRankActivity.chessRanks.size()))
				return;
			((PartinItem) DKCPSelfRankActivity.chessRanks.get(index)).setAwardStatus(2);
			DKCPSelfRankActivity.chessAdapter.notifyDataSetChanged();
		}
	}
}
