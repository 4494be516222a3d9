/*
 * Platform payment callback that reports each order as a toast: a success or failure prefix chosen
 * by paid, then the order id and the platform's message.
 */
package main.game;

import game.core.platform.Services;

import com.bridetra.platform.single.callback.DKPaymentCallBack;

final class PaymentCallback implements DKPaymentCallBack {

	final MainActivity activity;

	PaymentCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPaymentResult(String orderId, boolean paid, String message) {
		Services.deviceBridge.showToast((paid ? "支付成功 " : "支付失败 ") + orderId + ": " + message);
	}
}
