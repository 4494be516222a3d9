/*
 * Handles cancel on the upload-failed dialog, using the flag fixed at construction. It reports
 * only while the dialog is showing, so one cancel gives one onFailed call; for example, flag 500
 * reports onFailed(500).
 */
package com.bridetra.platform.single.score;

import android.app.Dialog;
import android.view.View;

import com.bridetra.platform.single.callback.DKProCallbackListener;

/**
 * Cancel on the upload-failed dialog: closes it and reports the failure with the flag the dialog
 * was made with, which the upload callbacks set to the error code.
 */
class UploadFailedCancelListener implements View.OnClickListener {
    private final Dialog dialog;
    private final int flag;

    UploadFailedCancelListener(ScoreDialogs dialogs, Dialog dialog, int flag) {
        this.dialog = dialog;
        this.flag = flag;
    }

    @Override
    public void onClick(View v) {
        if (dialog.isShowing()) {
            dialog.dismiss();
            DKProCallbackListener.onFailed(flag);
        }
    }
}
