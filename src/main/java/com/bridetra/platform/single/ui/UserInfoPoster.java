/*
 * Starts the cup animation of whichever rank screen created the runnable. Each constructor sets
 * one activity field, and run calls that screen's own method, animateCup or startCupAnimation.
 */
package com.bridetra.platform.single.ui;

/**
 * Posted on the user-info row: once the row is laid out the cup has its size, so its animation
 * can start.
 */
class UserInfoPoster implements Runnable {

    final DKRankActivity rankActivity;

    final DKCPSelfRankActivity selfRankActivity;

    UserInfoPoster(DKRankActivity activity) {
        this.rankActivity = activity;
        this.selfRankActivity = null;
    }

    UserInfoPoster(DKCPSelfRankActivity activity) {
        this.rankActivity = null;
        this.selfRankActivity = activity;
    }

    @Override
    public void run() {
        if (rankActivity != null) {
            rankActivity.animateCup();
        } else {
            selfRankActivity.startCupAnimation();
        }
    }
}
