/*
 * Click handler for the self-rank screen's buttons. Close finishes the screen and tells the
 * rank-module listener. Account settings opens DKAccountManagerActivity. The tab buttons set
 * selectedTab and redraw the tabs and the content. View ids are looked up by name through the
 * static staticActivity field, so it must be set before any click. ClickThrottle drops rapid
 * repeat taps before anything else runs.
 */
package com.bridetra.platform.single.ui;

import android.content.Intent;
import android.view.View;

import com.bridetra.platform.single.DKPlatform;
import com.bridetra.platform.single.support.ResourceHelper;
import com.bridetra.platform.single.view.ClickThrottle;

class SelfRankButtonClickListener implements View.OnClickListener {
	final DKCPSelfRankActivity activity;

	SelfRankButtonClickListener(DKCPSelfRankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (ClickThrottle.getInstance().isFastClick())
			return;

		if (ResourceHelper.getViewId(DKCPSelfRankActivity.staticActivity, "btnClose") == view.getId()) {
			this.activity.finish();
			DKPlatform.getInstance().getRankModuleListener()
					.onLeaveDKRankModule();
		} else if (ResourceHelper.getViewId(DKCPSelfRankActivity.staticActivity,
				"btnAccountSet") == view.getId()) {
			Intent intent = new Intent(this.activity,
					DKAccountManagerActivity.class);
			this.activity.startActivity(intent);
		} else {
			int rankTabBtn = ResourceHelper.getViewId(DKCPSelfRankActivity.staticActivity,
					"imgMyRank");
			int chessTabBtn = ResourceHelper.getViewId(DKCPSelfRankActivity.staticActivity,
					"imgMyPartMatch");
			int topRankTabBtn = ResourceHelper.getViewId(DKCPSelfRankActivity.staticActivity,
					"imgTopRank");
			int rulesTabBtn = ResourceHelper.getViewId(DKCPSelfRankActivity.staticActivity,
					"imgRules");
			// Tab indexes depend on activityType. With type 1, rules is tab 2; with type 0, rules
			// is tab 1. A view that matches none of the tabs keeps the current selection but still
			// redraws it.
			if ((rankTabBtn == view.getId())
					|| (chessTabBtn == view.getId()))
				this.activity.selectedTab = 0;
			else if (topRankTabBtn == view.getId())
				this.activity.selectedTab = 1;
			else if (rulesTabBtn == view.getId()) {
				if (this.activity.activityType == 1)
					this.activity.selectedTab = 2;
				else if (this.activity.activityType == 0) {
					this.activity.selectedTab = 1;
				}
			}

			if (this.activity.activityType == 1)
				this.activity.updateTabs(this.activity.selectedTab);
			else if (this.activity.activityType == 0) {
				this.activity.updateChessTabs(this.activity.selectedTab);
			}
			this.activity.showContent(this.activity.selectedTab);
		}
	}
}
