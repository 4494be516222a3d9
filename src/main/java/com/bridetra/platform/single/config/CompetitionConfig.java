/*
 * Holds one static field, reset to 0 by DKPlatform.init and set from the sign-in answer.
 */
package com.bridetra.platform.single.config;

/**
 * The competition state the server gave at init.
 */
public final class CompetitionConfig {

    // 0: scores are uploaded directly; 1: the score dialogs run (a non-chess competition is on)
    public static int loginStatus;

    private CompetitionConfig() {
    }
}
