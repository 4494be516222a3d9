/*
 * Forwards a paid SMS order to MainActivity.deliverPurchase(); SdkHelper calls onPaid() on
 * success.
 */
package main.purchase.sms;

import main.game.MainActivity;

/** Gives the player what a paid SMS order bought. */
public final class SdkCallback {

	final MainActivity activity;

	public SdkCallback(MainActivity activity) {
		this.activity = activity;
	}

	final void onPaid() {
		MainActivity.deliverPurchase();
	}
}
