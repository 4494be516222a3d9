/*
 * Handles retry on the no-network dialog, holding only the dialog itself.
 */
package com.bridetra.platform.single.score;

import android.app.Dialog;
import android.view.View;

import com.bridetra.platform.single.net.SdkSwitch;

/**
 * Retry on the bad-net dialog. The dialog keeps no score, so nothing can be sent again from here:
 * retry checks the network again and closes the dialog once it is back, leaving the submission to
 * the game; while the network is still down the dialog stays up. Nothing is reported (cancel
 * reports the failure).
 */
class BadNetRetryListener implements View.OnClickListener {
    private final Dialog dialog;

    BadNetRetryListener(ScoreDialogs dialogs, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Both conditions must hold: a tap while the network is still down does nothing, and a tap
        // on a dialog that is already closed is ignored.
        if (dialog.isShowing() && SdkSwitch.isNetworkAvailable()) {
            dialog.dismiss();
        }
    }
}
