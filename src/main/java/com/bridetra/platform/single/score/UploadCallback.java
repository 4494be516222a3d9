/*
 * Upload listener built by ScoreDialogs.uploadScore; it forwards the result of one upload to
 * DKProCallbackListener and ignores start and progress events.
 */
package com.bridetra.platform.single.score;

import com.bridetra.platform.single.callback.DKProCallbackListener;
import com.bridetra.platform.single.upload.UploadListener;

class UploadCallback implements UploadListener {
    private final int score;

    UploadCallback(ScoreDialogs dialogs, int score) {
        this.score = score;
    }

    @Override
    public void onStart(int requestCode) {
    }

    @Override
    public void onSuccess(int requestCode, Object o) {
        // On success it reports the score kept from construction, with -1 in the two slots that
        // DismissListener fills with rank and flag.
        DKProCallbackListener.onSuccess(score, -1, -1);
    }

    @Override
    public void onProgress(int totalSize) {
    }

    @Override
    public void onFailure(int requestCode, int errorCode, String message) {
        DKProCallbackListener.onFailed(errorCode);
    }
}
