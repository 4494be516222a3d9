/*
 * Tests DKPayCenterActivity: the channel rows it lists for a SIM, a carrier SMS payment whose
 * result follows the server's order state, the other channels the server offers, and the screen
 * without a started platform. The @Before wraps the app's payment callback so every result's paid
 * flag is appended to results before being forwarded. open starts the pay centre with an item,
 * name and price and waits for the channel adapter. click builds a fresh row view from the adapter
 * and clicks one of its buttons.
 */
package com.bridetra.platform.single.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bridetra.platform.single.DKPlatform;
import com.bridetra.platform.single.callback.DKPaymentCallBack;
import com.bridetra.platform.single.manager.ScoreUploader;
import com.bridetra.platform.single.support.ResourceHelper;
import com.bridetra.platform.single.support.SdkConstants;

import gameserver.ServerState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import main.game.ShadowAndroidGraphics;
import main.game.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class PayCenterTest {

    // what the app's payment callback was told: paid or not
    private final List<Boolean> results = new ArrayList<>();

    @Before
    public void startPlatform() throws Exception {
        TestApp.start();
        TestApp.waitUntil(() -> !ScoreUploader.getInstance().getUserInfo().getSessionId().isEmpty());
        // The platform's current callback is kept and called after recording, so the app still
        // sees every result.
        DKPaymentCallBack app = DKPlatform.getInstance().getPaymentCallback();
        DKPlatform.getInstance().setPaymentCallback((orderId, paid, message) -> {
            results.add(paid);
            app.onPaymentResult(orderId, paid, message);
        });
    }

    @Test
    public void carrierSmsIsCheckedOnceSentAndOtherWaysAreShown() throws Exception {
        // With this SIM operator the list has the "cm" row and the "other" row.
        setSimOperator("46000");
        ListView list = open("coins100");
        assertEquals(Arrays.asList("cm", "other"), rows(list));
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());

        // the SMS leaves; the test pays the order before its sent result comes back
        click(list, 0, "btnPaymentByYidong");
        // Sending the SMS comes after the order is created, so once a text is sent the server
        // holds exactly one order.
        TestApp.waitUntil(() -> sms.getLastSentTextMessageParams() != null);
        ServerState state = TestApp.server.state;
        ServerState.Order order = state.orders.values().iterator().next();
        // The order records the item and the SMS channel it was paid through.
        assertEquals(Arrays.asList("coins100", "cm"), Arrays.asList(order.itemId, order.payChannel));
        // The text goes to SdkConstants.mobileSmsNumber with the order id as its body.
        assertEquals(SdkConstants.mobileSmsNumber, sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals(order.id, sms.getLastSentTextMessageParams().getText());
        // Sending alone reports nothing; the callback waits for the sent result.
        assertTrue(results.isEmpty());
        // The order is marked paid on the server before RESULT_OK comes back, so the true result
        // reflects the server's state after sending.
        state.payOrder(order.id);
        sms.getLastSentTextMessageParams().getSentIntent().send(Activity.RESULT_OK);
        TestApp.waitUntil(() -> results.size() == 1);
        assertTrue(results.get(0));
        assertTrue(ShadowToast.showedToast(ResourceHelper.getString(list.getContext(), "dk_pay_paid")));
        // Cleared so the later assertNull proves no other text is sent.
        sms.clearLastSentTextMessageParams();

        click(list, 1, "btnOtherPayment");
        LinearLayout other = list.getRootView().findViewById(ResourceHelper.getViewId(list.getContext(), "dk_pay_other_layout"));
        assertEquals(View.VISIBLE, other.getVisibility());
        List<String> ways = new ArrayList<>();
        // Expected buttons: the server's channels, in map order, without the three SMS carrier
        // channels.
        for (Map.Entry<String, String> channel : state.payChannels.entrySet()) {
            if (!Arrays.asList("cm", "cu", "ct").contains(channel.getKey())) {
                ways.add(channel.getValue());
            }
        }
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < other.getChildCount(); i++) {
            shown.add(((Button) other.getChildAt(i)).getText().toString());
        }
        assertEquals(ways, shown);

        // another way: no SMS, the order is asked at once and is unpaid
        other.getChildAt(0).performClick();
        // The order is asked for at once; since nothing paid it, the callback gets false and the
        // not-paid toast.
        TestApp.waitUntil(() -> results.size() == 2);
        assertFalse(results.get(1));
        assertTrue(ShadowToast.showedToast(ResourceHelper.getString(list.getContext(), "dk_pay_not_paid")));
        assertNull(sms.getLastSentTextMessageParams());

        // no server: the attempt fails and says so
        TestApp.server.stop();
        // With the server down the attempt fails, the callback gets false and the network error
        // toast is shown.
        other.getChildAt(0).performClick();
        TestApp.waitUntil(() -> results.size() == 3);
        assertFalse(results.get(2));
        assertTrue(ShadowToast.showedToast(ResourceHelper.getString(list.getContext(), "dk_payment_yeepay_net_error")));
    }

    @Test
    public void withoutThePlatformTheScreenClosesAndIsDestroyedOnceTheGameRestarted() throws Exception {
        // A fresh process without the platform: the pay centre finishes as soon as it is set up.
        TestApp.newProcess();
        ActivityController<DKPayCenterActivity> pay = Robolectric.buildActivity(DKPayCenterActivity.class).setup();
        assertTrue(pay.get().isFinishing());
        // The platform is started again before the controller destroys the screen.
        TestApp.start();
        pay.pause().stop().destroy();
    }

    private static void setSimOperator(String operator) {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimOperator(operator);
    }

    // The pay centre started with an order, once its channel rows are listed.
    private static ListView open(String itemId) throws Exception {
        // The order's item id, name and price go to the pay centre as intent extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DKPayCenterActivity.class)
                .putExtra(SdkConstants.ITEM_ID_PARAM, itemId)
                .putExtra(SdkConstants.ITEM_NAME_PARAM, "100 coins")
                .putExtra(SdkConstants.PRICE_PARAM, "2");
        DKPayCenterActivity pay = Robolectric.buildActivity(DKPayCenterActivity.class, intent).setup().get();
        ListView list = pay.findViewById(ResourceHelper.getViewId(pay, "dk_pay_channel_list"));
        // The channel adapter is set only after the channel list arrives, so its presence means
        // the rows are ready.
        TestApp.waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    private static List<Object> rows(ListView list) {
        Adapter adapter = list.getAdapter();
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(adapter.getItem(i));
        }
        return rows;
    }

    private static void click(ListView list, int row, String button) {
        // getView with no view to reuse builds a new row; its button's click runs the adapter's
        // handler even though the row is never attached.
        View view = list.getAdapter().getView(row, null, list);
        view.findViewById(ResourceHelper.getViewId(list.getContext(), button)).performClick();
    }
}
