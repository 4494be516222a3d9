/*
 * When run, passes its pay code, MainActivity.instance and MainActivity.sdkHelper to
 * MainActivity.purchaseSdk.a.
 */
package main.game;

/** Starts the SMS-billing order for a pay code; run on the UI thread. */
final class PurchaseTask implements Runnable {

	private final String tag;

	PurchaseTask(String tag) {
		this.tag = tag;
	}

	@Override
	public final void run() {
		MainActivity.purchaseSdk.a(MainActivity.instance, tag, MainActivity.sdkHelper);
	}
}
