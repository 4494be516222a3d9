package com.bridetra.platform.single.callback;

/**
 * The app's listener for the rank module: told when the player leaves the rank screens.
 */
public interface DKRankModuleListener {

    void onLeaveDKRankModule();
}
