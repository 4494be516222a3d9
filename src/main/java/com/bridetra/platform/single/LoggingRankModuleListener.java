/*
 * Fallback that DKPlatform creates once and returns from getRankModuleListener when init was given
 * none, so callers such as DKProCallbackListener never meet null.
 */
package com.bridetra.platform.single;

import android.util.Log;

import com.bridetra.platform.single.callback.DKRankModuleListener;

/**
 * Stands for the app's rank-module listener when the app handed none: it logs each call.
 */
final class LoggingRankModuleListener implements DKRankModuleListener {

    /**
     * Same tag as DKPlatform, so all platform logging can be filtered under one name.
     */
    private static final String TAG = "DKPlatform";

    @Override
    public void onLeaveDKRankModule() {
        Log.i(TAG, "left the rank module");
    }

    @Override
    public void onScoreSubmitted(int score, int rank, int flag) {
        Log.i(TAG, "score submitted: score=" + score + " rank=" + rank + " flag=" + flag);
    }

    @Override
    public void onScoreFailed(int errorCode) {
        Log.i(TAG, "score submission failed: " + errorCode);
    }
}
