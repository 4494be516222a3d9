/*
 * Callback given to DKPlatform.init in MainActivity. Both notifications, a completed order and the
 * list of unconsumed goods, are received and ignored, so no reward is granted from here.
 */
package main.game;

import com.bridetra.platform.single.callback.DKInitializedCallBack;

import java.util.ArrayList;

final class InitCallback implements DKInitializedCallBack {

    final MainActivity activity;

    InitCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOrderPaymentSuccess(String order, String count, String orderId) {
    }

    @Override
    public final void onNonConsumerListReceived(ArrayList goods) {// 获取未消耗物品列表
    }

}
