/*
 * Registered through DKPlatform.setPaymentCallback and read back by getPaymentCallback.
 */
package com.bridetra.platform.single.callback;

/**
 * Told by the pay centre how an order ended.
 */
public interface DKPaymentCallBack {

    void onPaymentResult(String orderId, boolean paid, String message);
}
