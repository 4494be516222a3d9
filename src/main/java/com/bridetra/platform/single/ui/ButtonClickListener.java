/*
 * Handles every button and tab click on the rank screen through one listener. Close finishes the
 * activity, the account button opens DKAccountManagerActivity, and any other view is treated as a
 * tab. A tab click maps the clicked view to a tab index, repaints the tab strip for the current
 * competition type, then has the activity swap its content area. View ids are looked up by
 * resource name against the static DKRankActivity.rankActivity.
 */
package com.bridetra.platform.single.ui;

import android.content.Intent;
import android.view.View;

import com.bridetra.platform.single.support.ResourceHelper;
import com.bridetra.platform.single.view.ClickThrottle;

class ButtonClickListener
        implements View.OnClickListener {

    @Override
    public void onClick(View paramView) {
        // Rapid repeated taps are dropped before any id lookup.
        if (ClickThrottle.getInstance().isFastClick()) {
            return;
        }
        if (ResourceHelper.getViewId(DKRankActivity.rankActivity, "btnClose") == paramView.getId()) {
            this.activity.finish();
        } else if (ResourceHelper.getViewId(DKRankActivity.rankActivity,
                "btnAccountSet") == paramView.getId()) {
            Intent localIntent = new Intent(
                    this.activity, DKAccountManagerActivity.class);
            this.activity.startActivity(localIntent);
        } else {
            int myRankTab = ResourceHelper.getViewId(
                    DKRankActivity.rankActivity, "imgMyRank");
            int chessTab = ResourceHelper.getViewId(
                    DKRankActivity.rankActivity, "imgMyPartMatch");
            int topRankTab = ResourceHelper
                    .getViewId(DKRankActivity.rankActivity, "imgTopRank");
            int rulesTab = ResourceHelper
                    .getViewId(DKRankActivity.rankActivity, "imgRules");
            // Chess and nonchess use different index schemes: the part-match and my-rank tabs are
            // both 0 and top rank is 1, while rules is 2 for nonchess (type 1) but 1 for chess
            // (type 0).
            if ((myRankTab == paramView.getId())
                    || (chessTab == paramView.getId())) {
                this.activity.selectedTab = 0;
            } else if (topRankTab == paramView.getId()) {
                this.activity.selectedTab = 1;
            } else if (rulesTab == paramView.getId()) {
                if (this.activity.competitionType == 1) {
                    this.activity.selectedTab = 2;
                } else if (this.activity.competitionType == 0) {
                    this.activity.selectedTab = 1;
                }
            }

            if (this.activity.competitionType == 1) {
                this.activity.updateNonchessTabs(this.activity.selectedTab);
            } else if (this.activity.competitionType == 0) {
                this.activity.updateChessTabs(this.activity.selectedTab);
            }

            this.activity.showContent(this.activity.selectedTab);
        }
    }

    ButtonClickListener(DKRankActivity activity) {
        this.activity = activity;
    }

    final DKRankActivity activity;
}
