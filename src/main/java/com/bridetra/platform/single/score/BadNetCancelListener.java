/*
 * Handles cancel on the no-network dialog. The isShowing check means a second tap after dismissal
 * reports nothing, so the game hears of the failure once. The ScoreDialogs argument is not stored.
 */
package com.bridetra.platform.single.score;

import android.app.Dialog;
import android.view.View;

import com.bridetra.platform.single.callback.DKProCallbackListener;
import com.bridetra.platform.single.support.SdkConstants;

/**
 * Cancel on the bad-net dialog: closes it and reports the unsent score as failed with -1, the code
 * RequestManager gives when the server was not reached.
 */
class BadNetCancelListener implements View.OnClickListener {
    private final Dialog dialog;

    BadNetCancelListener(ScoreDialogs dialogs, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.isShowing()) {
            dialog.dismiss();
            DKProCallbackListener.onFailed(SdkConstants.ERROR_CODE_MINUS_ONE);
        }
    }
}
