/*
 * Listener for the SMS billing SDK. It logs the init result and each order's code and pay code. A
 * code equal to c_2.PAID goes to SdkCallback for delivery; any other code shows a failure toast.
 */
package main.purchase.sms;

import game.core.platform.Services;

import main.game.MainActivity;

import mm.sms.purchasesdk.PurchaseListener;
import mm.sms.purchasesdk.c_2;

/** Told by the SMS-billing SDK how its initialisation and each order ended. */
public final class SdkHelper implements PurchaseListener {

	final MainActivity activity;
	private final SdkCallback callback;

	public SdkHelper(MainActivity activity, SdkCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public final void onInitFinish(int code) {
		Services.log("sms", "init: " + code);
	}

	@Override
	public final void onBillingFinish(int code, String payCode) {
		Services.log("sms", "order " + payCode + ": " + code);
		// Every other code is treated the same way, with no separate handling for particular
		// results.
		if (code == c_2.PAID) {
			callback.onPaid();
		} else {
			Services.deviceBridge.showToast("计费失败");
		}
	}
}
