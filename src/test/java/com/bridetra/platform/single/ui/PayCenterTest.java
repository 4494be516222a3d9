package com.bridetra.platform.single.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        DKPaymentCallBack app = DKPlatform.getInstance().getPaymentCallback();
        DKPlatform.getInstance().setPaymentCallback((orderId, paid, message) -> {
            results.add(paid);
            app.onPaymentResult(orderId, paid, message);
        });
    }

    @Test
    public void carrierSmsEndsUnpaidAndOtherWaysAreShown() throws Exception {
        setSimOperator("46000");
        ListView list = open("coins100");
        assertEquals(Arrays.asList("cm", "other"), rows(list));
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());

        click(list, 0, "btnPaymentByYidong");
        TestApp.waitUntil(() -> results.size() == 1);
        assertFalse(results.get(0));
        assertTrue(ShadowToast.showedToast(ResourceHelper.getString(list.getContext(), "dk_pay_not_paid")));
        ServerState.Order order = TestApp.server.state.orders.values().iterator().next();
        assertEquals(Arrays.asList("coins100", "cm"), Arrays.asList(order.itemId, order.payChannel));
        String orderId = order.id;
        assertEquals(SdkConstants.mobileSmsNumber, sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals(orderId, sms.getLastSentTextMessageParams().getText());
        sms.clearLastSentTextMessageParams();

        click(list, 1, "btnOtherPayment");
        LinearLayout other = list.getRootView().findViewById(ResourceHelper.getViewId(list.getContext(), "dk_pay_other_layout"));
        assertEquals(View.VISIBLE, other.getVisibility());
        ServerState state = TestApp.server.state;
        List<String> ways = new ArrayList<>();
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

        // the test pays the new order before the pay centre, on the UI thread, hears it was made
        other.getChildAt(0).performClick();
        for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(5)) {
            synchronized (state) {
                if (state.orders.size() == 2) {
                    for (String id : state.orders.keySet()) {
                        if (!id.equals(orderId)) {
                            state.payOrder(id);
                        }
                    }
                    break;
                }
            }
            assertTrue(System.currentTimeMillis() < end);
        }
        TestApp.waitUntil(() -> results.size() == 2);
        assertTrue(results.get(1));
        assertNull(sms.getLastSentTextMessageParams());
    }

    @Test
    public void carrierRowFollowsTheSimAndTheServersChannels() throws Exception {
        String[][] cases = {{"46000", "cm"}, {"46002", "cm"}, {"46001", "cu"}, {"46003", "ct"}, {"310260", null}};
        for (String[] c : cases) {
            setSimOperator(c[0]);
            List<Object> expected = c[1] == null ? Arrays.asList("other") : Arrays.asList(c[1], "other");
            assertEquals(c[0], expected, rows(open("coins100")));
        }
        TestApp.server.state.payChannels.remove("cu");
        setSimOperator("46001");
        assertEquals(Arrays.asList("other"), rows(open("coins100")));
    }

    @Test
    public void orderWithoutItemIdIsRefusedAndSendsNothing() throws Exception {
        setSimOperator("46003");
        click(open(null), 0, "btnPaymentByDianxin");
        TestApp.waitUntil(() -> results.size() == 1);
        assertFalse(results.get(0));
        assertTrue(ShadowToast.showedToast("missing item id"));
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        assertTrue(TestApp.server.state.orders.isEmpty());
    }

    private static void setSimOperator(String operator) {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimOperator(operator);
    }

    // The pay centre started with an order, once its channel rows are listed.
    private static ListView open(String itemId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DKPayCenterActivity.class)
                .putExtra(SdkConstants.ITEM_ID_PARAM, itemId)
                .putExtra(SdkConstants.ITEM_NAME_PARAM, "100 coins")
                .putExtra(SdkConstants.PRICE_PARAM, "2");
        DKPayCenterActivity pay = Robolectric.buildActivity(DKPayCenterActivity.class, intent).setup().get();
        ListView list = pay.findViewById(ResourceHelper.getViewId(pay, "dk_pay_channel_list"));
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
        View view = list.getAdapter().getView(row, null, list);
        view.findViewById(ResourceHelper.getViewId(list.getContext(), button)).performClick();
    }
}
