/*
 * Static bridge with no state. Each call looks up the platform singleton at call time, so it
 * reaches whichever listener the latest init stored, or the logging one before any init.
 */
package com.bridetra.platform.single.callback;

import com.bridetra.platform.single.DKPlatform;

/**
 * Reports how a score submission ended to the app's rank-module listener (which only logs when the
 * app handed none).
 */
public final class DKProCallbackListener {

    private DKProCallbackListener() {
    }

    public static void onSuccess(int score, int rank, int flag) {
        DKPlatform.getInstance().getRankModuleListener().onScoreSubmitted(score, rank, flag);
    }

    public static void onFailed(int errorCode) {
        DKPlatform.getInstance().getRankModuleListener().onScoreFailed(errorCode);
    }
}
