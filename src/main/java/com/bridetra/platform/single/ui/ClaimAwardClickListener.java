/*
 * Passes taps on the award page's claim button to DKGetAwardActivity.claimAward, which checks the
 * network and sends the claim.
 */
package com.bridetra.platform.single.ui;

import android.view.View;

// The claim button, disabled while a claim is on its way, so one tap sends one claim.
class ClaimAwardClickListener implements View.OnClickListener {

    final DKGetAwardActivity activity;

    ClaimAwardClickListener(DKGetAwardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.claimAward();
    }
}
