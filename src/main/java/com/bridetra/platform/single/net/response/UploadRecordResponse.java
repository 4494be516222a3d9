/*
 * Reads a score-upload answer into best score, new rank and rank progress. Only the rank defaults
 * to -1 when missing. NicknameUploadCallback.storeBest treats any rank that is not positive as
 * absent and keeps the stored one.
 */
package com.bridetra.platform.single.net.response;

import com.bridetra.platform.single.support.SdkConstants;

import org.json.JSONObject;

/**
 * The answer to a score upload: the player's best, rank and places gained.
 */
public class UploadRecordResponse extends BaseResponse {

    private static final String RANK_PROGRESS = "rank_progress";

    private final int bestScore;

    private final int rank;

    private final int rankProgress;

    public UploadRecordResponse(JSONObject json) {
        super(json);
        bestScore = json.optInt(SdkConstants.BEST_VAL_PARAM);
        rank = json.optInt(SdkConstants.RANK_NEW_PARAM, -1);
        // A missing progress reads as 0.
        rankProgress = json.optInt(RANK_PROGRESS);
    }

    public int getBestScore() {
        return bestScore;
    }

    // the player's rank after the upload
    public int getRank() {
        return rank;
    }

    // places gained by this upload; 0 when none or on the first score
    public int getRankProgress() {
        return rankProgress;
    }
}
