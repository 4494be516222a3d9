/*
 * Stand-in for the SMS-billing SDK's entry class (the real one charges by carrier SMS and cannot
 * be had here). It keeps the app id and key and the listener it was initialised with, and answers
 * every order unpaid; only a test's own call to answerPaidForTests makes it answer paid.
 */
package mm.sms.purchasesdk;

import android.content.Context;

public final class c_2 {

	public static final int INIT_OK = 0;
	public static final int PAID = 0;
	public static final int UNPAID = 1;
	public static final int NOT_READY = 2;

	private static c_2 instance;

	private String appId;
	private String appKey;
	private PurchaseListener listener;
	private boolean answerPaid;

	private c_2() {
	}

	public static synchronized c_2 a() {
		if (instance == null) {
			instance = new c_2();
		}
		return instance;
	}

	/** Sets the app id and key the orders are made for. */
	public void a(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	/** Initialises the SDK; needs the app id and key first. Each start answers unpaid again. */
	public void a(Context context, PurchaseListener listener) {
		answerPaid = false;
		if (appId == null || appKey == null) {
			listener.onInitFinish(NOT_READY);
			return;
		}
		this.listener = listener;
		listener.onInitFinish(INIT_OK);
	}

	/** Orders payCode; the answer goes to the given listener. */
	public void a(Context context, String payCode, PurchaseListener orderListener) {
		if (this.listener == null) {
			orderListener.onBillingFinish(NOT_READY, payCode);
			return;
		}
		orderListener.onBillingFinish(answerPaid ? PAID : UNPAID, payCode);
	}

	/** For tests only: makes the orders after this call answer paid (true) or unpaid (false). */
	public void answerPaidForTests(boolean paid) {
		answerPaid = paid;
	}
}
