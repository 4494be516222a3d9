/*
 * Asks the pay centre to query the order on every broadcast it receives. It reads neither the
 * action nor any extras, so the filter it is registered with decides when it fires.
 */
package com.bridetra.platform.single.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The pay centre's carrier SMS has left (or failed to): the order's state can now be asked.
 */
class PaymentSmsReceiver extends BroadcastReceiver {

    final DKPayCenterActivity activity;

    PaymentSmsReceiver(DKPayCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.queryOrder();
    }
}
