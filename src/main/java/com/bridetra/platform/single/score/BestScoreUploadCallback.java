/*
 * Handles the upload outcome of a new best score. It reuses the parent's storeBest and failure
 * path and replaces only the success handling.
 */
package com.bridetra.platform.single.score;

import android.app.Activity;

import com.bridetra.platform.single.callback.DKProCallbackListener;
import com.bridetra.platform.single.net.response.UploadRecordResponse;
import com.bridetra.platform.single.support.ResourceHelper;
import com.bridetra.platform.single.support.SharedPrefs;

/**
 * Outcome of a new best's upload: as a first score's, but success shows the breaking-record dialog
 * with the new rank and the places gained.
 */
class BestScoreUploadCallback extends NicknameUploadCallback {

    BestScoreUploadCallback(ScoreDialogs dialogs, int singleRankBest, SharedPrefs prefs,
                            int score, Activity activity) {
        // The null nickname has no effect here, because the parent's nickname-titled dialog is
        // only built in the onSuccess this class overrides.
        super(dialogs, prefs, score, singleRankBest, null, activity);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        UploadRecordResponse response = (UploadRecordResponse) result;
        // storeBest writes the server's best and rank to prefs before any dialog appears, so the
        // stored values are current even if the dialog is never acted on.
        int rank = storeBest(response);
        int progress = response.getRankProgress();
        dialogs.log("破纪录上传成功，排名：" + rank + "，进步：" + progress);
        if (dialogs.useSdkDialog) {
            // The progress row shows only for a positive progress; the flag carries it too, so
            // closing reports what the dialogs-off path reports.
            dialogs.createBreakingRecordDialog(activity, ResourceHelper.getStringId(activity,
                    "dk_score_breaking_record"), score, rank, progress, progress).show();
        } else {
            // For example, score 950 at new rank 12 after gaining 3 places reports (950, 12, 3).
            DKProCallbackListener.onSuccess(score, rank, progress);
        }
    }
}
