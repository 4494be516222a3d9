/*
 * A plain close handler shared by several dialogs. The isShowing check makes repeated taps
 * harmless, and the ScoreDialogs argument is not stored.
 */
package com.bridetra.platform.single.score;

import android.app.Dialog;
import android.view.View;

/**
 * Closes a dialog behind which no upload outcome is pending, and reports nothing: both buttons of
 * the non-best dialog (no upload was made, as with SDK dialogs off), the close icon of the nickname
 * prompt (the score stays unsent) and retry on the upload-failed dialog (it keeps no score to send
 * again, so the submission is left to the game; cancel reports the failure).
 */
class NonBestCloseListener implements View.OnClickListener {
    private final Dialog dialog;

    NonBestCloseListener(ScoreDialogs dialogs, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
