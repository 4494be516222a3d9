/*
 * Passed to DKPlatform.init; when it is null, DKPlatform hands out LoggingRankModuleListener in
 * its place.
 */
package com.bridetra.platform.single.callback;

/**
 * The app's listener for the competition module: told when the player leaves the rank screens
 * and how a score submission ended (through DKProCallbackListener).
 */
public interface DKRankModuleListener {

    void onLeaveDKRankModule();

    void onScoreSubmitted(int score, int rank, int flag);

    void onScoreFailed(int errorCode);
}
