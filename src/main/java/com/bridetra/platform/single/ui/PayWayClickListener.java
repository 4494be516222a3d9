/*
 * Starts an order from the pay centre using the tapped button's tag. One listener can serve every
 * pay-way button, but each tag must be a String, because the cast throws otherwise.
 */
package com.bridetra.platform.single.ui;

import android.view.View;

/**
 * A button of the pay centre's other-payment layout: pays the order through the way in its tag.
 */
class PayWayClickListener implements View.OnClickListener {

    private final DKPayCenterActivity activity;

    PayWayClickListener(DKPayCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.makeOrder((String) view.getTag());
    }
}
