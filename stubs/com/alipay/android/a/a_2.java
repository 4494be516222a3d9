/*
 * Stand-in for the Alipay payment channel (cannot be had here). It keeps the activity and the
 * listener it was made with and takes no payment.
 */
package com.alipay.android.a;

import android.app.Activity;

import game.core.PaymentListener;

public final class a_2 {

	public final Activity activity;
	public final PaymentListener listener;

	public a_2(Activity activity, PaymentListener listener) {
		this.activity = activity;
		this.listener = listener;
	}
}
