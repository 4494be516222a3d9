/*
 * Starts the loading AnimationDrawable of whichever rank screen built the runnable. Each
 * constructor sets exactly one activity field, and run takes the animation from the field that is
 * not null.
 */
package com.bridetra.platform.single.ui;

import android.graphics.drawable.AnimationDrawable;

/**
 * Posted on the loading row: starts the loading animation once the row is attached.
 */
class LoadingPoster implements Runnable {

    final DKRankActivity rankActivity;

    final DKCPSelfRankActivity selfRankActivity;

    LoadingPoster(DKRankActivity activity) {
        this.rankActivity = activity;
        this.selfRankActivity = null;
    }

    LoadingPoster(DKCPSelfRankActivity activity) {
        this.rankActivity = null;
        this.selfRankActivity = activity;
    }

    @Override
    public void run() {
        AnimationDrawable animation = rankActivity != null ? rankActivity.loadingAnimation
                : selfRankActivity.loadingAnimation;
        // The animation may not exist yet; in that case nothing is started.
        if (animation != null) {
            animation.start();
        }
    }
}
