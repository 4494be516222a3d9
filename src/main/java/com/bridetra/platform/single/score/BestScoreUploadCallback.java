package com.bridetra.platform.single.score;

import android.app.Activity;

import com.bridetra.platform.single.callback.DKProCallbackListener;
import com.bridetra.platform.single.net.response.UploadRecordResponse;
import com.bridetra.platform.single.support.ResourceHelper;
import com.bridetra.platform.single.support.SdkConstants;
import com.bridetra.platform.single.support.SharedPrefs;
import com.bridetra.platform.single.upload.UploadListener;

/**
 * Outcome of a new best's upload. Success stores the server's best value and rank (the previous
 * rank stays when the server gives none) and shows the breaking-record dialog with the new rank and
 * the places gained, or, with SDK dialogs off, reports (score, rank, rank progress). Failure shows
 * the upload-failed dialog with the error code as its flag, or reports the error code.
 */
class BestScoreUploadCallback implements UploadListener {
    private final ScoreDialogs dialogs;
    private final int singleRankBest;
    private final SharedPrefs prefs;
    private final int score;
    private final Activity activity;

    BestScoreUploadCallback(ScoreDialogs dialogs, int singleRankBest, SharedPrefs prefs,
                            int score, Activity activity) {
        this.dialogs = dialogs;
        this.singleRankBest = singleRankBest;
        this.prefs = prefs;
        this.score = score;
        this.activity = activity;
    }

    @Override
    public void onStart(int requestCode) {
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        UploadRecordResponse response = (UploadRecordResponse) result;
        int rank = response.getRank() > 0 ? response.getRank() : singleRankBest;
        int progress = response.getRankProgress();
        prefs.putInt(SdkConstants.NONCHESS_BESTS_VALUE_KEY, response.getBestScore());
        prefs.putInt(SdkConstants.NONCHESS_RANK_BEST_NUMBER_KEY, rank);
        dialogs.log("破纪录上传成功，排名：" + rank + "，进步：" + progress);
        if (dialogs.useSdkDialog) {
            // The progress row shows only for a positive progress; the flag carries it too, so
            // closing reports what the dialogs-off path reports.
            dialogs.createBreakingRecordDialog(activity, ResourceHelper.getStringId(activity,
                    "dk_score_breaking_record"), score, rank, progress, progress).show();
        } else {
            DKProCallbackListener.onSuccess(score, rank, progress);
        }
    }

    @Override
    public void onProgress(int totalSize) {
    }

    @Override
    public void onFailure(int requestCode, int errorCode, String message) {
        dialogs.log("上传失败：" + errorCode + " " + message);
        if (dialogs.useSdkDialog) {
            dialogs.createUploadFailedDialog(activity, score, errorCode).show();
        } else {
            DKProCallbackListener.onFailed(errorCode);
        }
    }
}
