/*
 * Stand-in for the SMS-billing SDK's purchase listener: what c_2 tells the game about its
 * initialisation and each order.
 */
package mm.sms.purchasesdk;

public interface PurchaseListener {

	/** Initialisation ended with c_2.INIT_OK or c_2.NOT_READY. */
	void onInitFinish(int code);

	/** The order for payCode ended with c_2.PAID, c_2.UNPAID or c_2.NOT_READY. */
	void onBillingFinish(int code, String payCode);
}
