/*
 * Receives the result of a first score upload and turns it into stored bests, plus either an SDK
 * dialog or a direct report to the game, chosen by dialogs.useSdkDialog. The package-visible
 * fields and the final storeBest are shared with BestScoreUploadCallback, which replaces only
 * onSuccess.
 */
package com.bridetra.platform.single.score;

import android.app.Activity;

import com.bridetra.platform.single.callback.DKProCallbackListener;
import com.bridetra.platform.single.net.response.UploadRecordResponse;
import com.bridetra.platform.single.support.ResourceHelper;
import com.bridetra.platform.single.support.SdkConstants;
import com.bridetra.platform.single.support.SharedPrefs;
import com.bridetra.platform.single.upload.UploadListener;

/**
 * Outcome of a first score's upload. Success stores the server's best value and rank (the previous
 * rank stays when the server gives none) and shows the first-upload dialog, titled with the
 * nickname, or, with SDK dialogs off, reports (score, rank, rank progress). Failure shows the
 * upload-failed dialog with the error code as its flag, or reports the error code.
 */
class NicknameUploadCallback implements UploadListener {
    final ScoreDialogs dialogs;
    private final SharedPrefs prefs;
    final int score;
    /**
     * The rank stored before this upload, used when the server sends no rank.
     */
    private final int singleRankBest;
    /**
     * May be null or ""; onSuccess then falls back to the default nickname.
     */
    private final String nickname;
    final Activity activity;

    NicknameUploadCallback(ScoreDialogs dialogs, SharedPrefs prefs, int score,
                           int singleRankBest, String nickname, Activity activity) {
        this.dialogs = dialogs;
        this.prefs = prefs;
        this.score = score;
        this.singleRankBest = singleRankBest;
        this.nickname = nickname;
        this.activity = activity;
    }

    @Override
    public void onStart(int requestCode) {
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        UploadRecordResponse response = (UploadRecordResponse) result;
        int rank = storeBest(response);
        dialogs.log("首次上传成功，排名：" + rank);
        if (dialogs.useSdkDialog) {
            // A player who has no nickname is named by the default nickname.
            String name = nickname;
            if (name == null || name.equals("")) {
                name = activity.getString(ResourceHelper.getStringId(activity,
                        "dk_user_nickname_default"));
            }
            // dk_first_upload_title is a format string whose argument receives the name.
            String title = activity.getString(ResourceHelper.getStringId(activity,
                    "dk_first_upload_title"), name);
            dialogs.createFirstUploadDialog(activity, title, score, rank,
                    response.getRankProgress()).show();
        } else {
            DKProCallbackListener.onSuccess(score, rank, response.getRankProgress());
        }
    }

    // Stores the server's best value and rank (the previous rank when the server gives none).
    final int storeBest(UploadRecordResponse response) {
        // Any rank not above 0 counts as absent, including the -1 fallback. A server rank of -1
        // with a stored 7 stores and returns 7, while a server rank of 5 stores 5.
        int rank = response.getRank() > 0 ? response.getRank() : singleRankBest;
        // The best value is written as received; only the rank has a fallback.
        prefs.putInt(SdkConstants.NONCHESS_BESTS_VALUE_KEY, response.getBestScore());
        prefs.putInt(SdkConstants.NONCHESS_RANK_BEST_NUMBER_KEY, rank);
        return rank;
    }

    @Override
    public void onProgress(int totalSize) {
    }

    @Override
    public void onFailure(int requestCode, int errorCode, String message) {
        // Logged before either path, so failures are recorded with or without SDK dialogs.
        dialogs.log("上传失败：" + errorCode + " " + message);
        if (dialogs.useSdkDialog) {
            // The error code becomes the dialog's flag, which its cancel button later reports.
            dialogs.createUploadFailedDialog(activity, score, errorCode).show();
        } else {
            DKProCallbackListener.onFailed(errorCode);
        }
    }
}
