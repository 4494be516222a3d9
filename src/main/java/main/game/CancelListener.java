/*
 * Click handler for the exit dialog's "No" button. It only dismisses the dialog, so the game keeps
 * running.
 */
package main.game;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {
    final GameHandler handler;

    CancelListener(GameHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
