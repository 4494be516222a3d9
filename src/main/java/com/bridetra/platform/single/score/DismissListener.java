/*
 * Click listener that, while its dialog is showing, dismisses the dialog and reports the three
 * stored integers through DKProCallbackListener.onSuccess; ScoreDialogs passes score, rank and
 * flag in that order.
 */
package com.bridetra.platform.single.score;

import android.app.Dialog;
import android.view.View;

import com.bridetra.platform.single.callback.DKProCallbackListener;

class DismissListener implements View.OnClickListener {
    private final Dialog dialog;
    private final int successCode;
    private final int successExtra1;
    private final int successExtra2;

    DismissListener(
            ScoreDialogs dialogs,
            Dialog dialog,
            int successCode,
            int successExtra1,
            int successExtra2) {
        this.dialog = dialog;
        this.successCode = successCode;
        this.successExtra1 = successExtra1;
        this.successExtra2 = successExtra2;
    }

    @Override
    public void onClick(View v) {
        // The isShowing check turns a repeat tap after dismissal into a no-op, so one showing of
        // the dialog yields at most one onSuccess.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            DKProCallbackListener.onSuccess(successCode,
                    successExtra1,
                    successExtra2);
        }
    }
}
