/*
 * Click handler for the exit dialog's "Yes" button. It ends the whole process at once with status
 * 0.
 */
package main.game;

import android.content.DialogInterface;

final class ExitListener implements DialogInterface.OnClickListener {
    final GameHandler handler;

    ExitListener(GameHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        System.exit(0);
    }
}
