/*
 * Runnable that DeviceInfo.initPayment posts to the UI thread. When run, it creates the payment
 * object with the listener and stores it in MainActivity.payment, replacing any earlier one.
 */
package main.bridge;

import game.core.PaymentListener;

import main.game.MainActivity;

final class PayInitTask implements Runnable {
    final DeviceInfo bridge;
    private final PaymentListener listener;

    PayInitTask(DeviceInfo deviceInfo, PaymentListener listener) {
        this.bridge = deviceInfo;
        this.listener = listener;
    }

    @Override
    public final void run() {
        MainActivity.payment = new com.alipay.android.a.a_2(MainActivity.instance, listener);
    }
}
