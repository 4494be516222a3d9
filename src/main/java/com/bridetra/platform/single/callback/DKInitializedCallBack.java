/*
 * Passed to DKPlatform.init; onNonConsumerListReceived gets the owned goods as strings, on the
 * main thread, after sign-in.
 */
package com.bridetra.platform.single.callback;

import java.util.ArrayList;

public interface DKInitializedCallBack {

    void onOrderPaymentSuccess(String order, String count, String orderId);

    // the non-consumable goods the player owns, from the server at init
    void onNonConsumerListReceived(ArrayList goods);
}
