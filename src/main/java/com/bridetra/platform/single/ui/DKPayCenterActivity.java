/*
 * Runs one payment through three requests that all report to this activity: the channel query
 * fills the list, makeOrder creates an order for the chosen channel, and the order answer either
 * sends the carrier SMS or queries the order at once. orderChannel and orderId hold the attempt in
 * progress and are read by the later steps, so only one attempt is tracked at a time. The SMS's
 * sent broadcast is caught by a PaymentSmsReceiver registered for the activity's lifetime, and
 * failures after the channel query reach the app's callback just as results do.
 */
package com.bridetra.platform.single.ui;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetra.platform.single.DKPlatform;
import com.bridetra.platform.single.adapter.PaymentChannelAdapter;
import com.bridetra.platform.single.bean.UserInfo;
import com.bridetra.platform.single.callback.DKPaymentCallBack;
import com.bridetra.platform.single.manager.ScoreUploader;
import com.bridetra.platform.single.net.RequestListener;
import com.bridetra.platform.single.net.RequestManager;
import com.bridetra.platform.single.net.response.BaseResponse;
import com.bridetra.platform.single.net.response.OrderResponse;
import com.bridetra.platform.single.net.response.PayChannelResponse;
import com.bridetra.platform.single.protocol.RequestBuilder;
import com.bridetra.platform.single.support.CarrierDetector;
import com.bridetra.platform.single.support.CarrierType;
import com.bridetra.platform.single.support.SdkConstants;
import com.bridetra.platform.single.support.SharedPrefs;
import com.bridetra.platform.single.support.ToastHelper;

import java.util.ArrayList;
import java.util.Map;

/**
 * The pay centre. Started with the order to pay in the extras ITEM_ID_PARAM, ITEM_NAME_PARAM and
 * PRICE_PARAM (strings), it lists the ways to pay the server offers: the SMS row of the SIM's
 * carrier first, then one row opening the other ways. Each attempt makes an order, pays it (an
 * SMS to the carrier's number, or the other way chosen), asks the server for the order's state
 * (once the SMS's sent result has come back) and tells the app's DKPaymentCallBack and the user
 * the result.
 */
public class DKPayCenterActivity extends DKBaseActivity implements RequestListener {

    static final int REQ_QUERY_PAY_CHANNEL = 160;
    static final int REQ_MAKE_ORDER = 161;
    static final int REQ_QUERY_ORDER = 162;

    private String itemId;
    private String itemName;
    private String price;

    /**
     * Decides both the SMS row's channel code and the SMS number in sendPaymentSms.
     */
    private CarrierType carrierType;
    // "cm", "cu" or "ct" for the SIM's carrier; null when the SIM belongs to none of them
    private String carrierChannel;

    private ListView channelList;
    private LinearLayout otherLayout;

    // the channel and id of the order being paid
    private String orderChannel;
    private String orderId;

    private PaymentSmsReceiver sentResultReceiver;

    /** Called by PaymentChannelAdapter's row buttons; the view's context is this activity. */
    public static class PaymentCallbacks {

        public static void doSMSPaymentAction(View view) {
            // The cast assumes the row's context is this activity; showChannels hands the adapter
            // this activity.
            DKPayCenterActivity activity = (DKPayCenterActivity) view.getContext();
            // Always orders through the SIM carrier's channel, the only one whose order answer
            // leads to an SMS.
            activity.makeOrder(activity.carrierChannel);
        }

        /**
         * Only reveals the buttons showChannels already added; choosing one goes through
         * PayWayClickListener.
         */
        public static void showOtherPaymentLayout(View view) {
            ((DKPayCenterActivity) view.getContext()).otherLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(true);
        super.onCreate(savedInstanceState);
        // Without an initialised platform the app's launch activity is restarted, as the other
        // SDK screens do.
        if (DKPlatform.getInstance().getApplicationContext() == null) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return;
        }
        Intent intent = getIntent();
        itemId = intent.getStringExtra(SdkConstants.ITEM_ID_PARAM);
        itemName = intent.getStringExtra(SdkConstants.ITEM_NAME_PARAM);
        price = intent.getStringExtra(SdkConstants.PRICE_PARAM);
        carrierType = CarrierDetector.detect(getApplicationContext());
        // Any other carrier type leaves carrierChannel null, which drops the SMS row and sends
        // every order down the query branch.
        switch (carrierType) {
            case ChinaMobile:
                carrierChannel = SdkConstants.CHANNEL_CM_CODE;
                break;
            case ChinaUnicom:
                carrierChannel = SdkConstants.CHANNEL_CU_CODE;
                break;
            case ChinaTelcom:
                carrierChannel = SdkConstants.CHANNEL_CT_CODE;
                break;
            default:
                break;
        }

        setContentView(getLayoutId("dk_pay_center"));
        ((TextView) findViewById(getId("dk_pay_order_info"))).setText(
                getString(getStringRes("dk_pay_order_info"), itemName, price));
        channelList = (ListView) findViewById(getId("dk_pay_channel_list"));
        otherLayout = (LinearLayout) findViewById(getId("dk_pay_other_layout"));
        sentResultReceiver = new PaymentSmsReceiver(this);
        // Not exported, so only broadcasts from this app reach the receiver; the sent intent is
        // also given this package.
        registerReceiver(sentResultReceiver, new IntentFilter(SdkConstants.SMS_SEND_ACTION),
                Context.RECEIVER_NOT_EXPORTED);

        UserInfo user = ScoreUploader.getInstance().getUserInfo();
        // The channel list waits for this answer; until then the list view has no adapter.
        RequestManager.getInstance().sendRequest(SdkConstants.QUERY_PAY_CHANNEL_URL, REQ_QUERY_PAY_CHANNEL,
                RequestBuilder.getInstance().buildPayChannelParams(user.getUserId(), user.getSessionId()),
                this);
    }

    // Lists the carrier's SMS row when the server offers it, then one row for the other ways,
    // whose buttons wait in the hidden other-payment layout.
    private void showChannels(Map<String, String> channels) {
        ArrayList<String> rows = new ArrayList<String>();
        // The SMS row is offered only when the SIM's carrier is also in the server's list; for
        // example, a China Unicom SIM with the server offering cm, cu and one other code gives the
        // rows cu then other, and cm is shown nowhere.
        if (carrierChannel != null && channels.containsKey(carrierChannel)) {
            rows.add(carrierChannel);
        }
        PayWayClickListener listener = new PayWayClickListener(this);
        for (Map.Entry<String, String> channel : channels.entrySet()) {
            String code = channel.getKey();
            // Carrier codes never become buttons here, even for carriers other than the SIM's.
            if (code.equals(SdkConstants.CHANNEL_CM_CODE) || code.equals(SdkConstants.CHANNEL_CU_CODE)
                    || code.equals(SdkConstants.CHANNEL_CT_CODE)) {
                continue;
            }
            Button button = new Button(this);
            button.setText(channel.getValue());
            button.setTag(code);
            button.setOnClickListener(listener);
            otherLayout.addView(button);
        }
        // The single other row appears only when at least one non-carrier button was added.
        if (otherLayout.getChildCount() > 0) {
            rows.add(SdkConstants.CHANNEL_OTHER_CODE);
        }
        if (rows.isEmpty()) {
            // The adapter is still set, with an empty list, so the toast appears over an empty
            // list.
            ToastHelper.show(this, getResString("dk_pay_no_channel"));
        }
        channelList.setAdapter(new PaymentChannelAdapter(this, rows));
    }

    // Makes the order for paying through the given channel; the answer pays it.
    void makeOrder(String channel) {
        orderChannel = channel;
        // Cleared so a failure before the new order's answer reports a null order id, not the
        // previous attempt's.
        orderId = null;
        UserInfo user = ScoreUploader.getInstance().getUserInfo();
        RequestManager.getInstance().sendRequest(SdkConstants.MAKE_ORDER_URL, REQ_MAKE_ORDER,
                RequestBuilder.getInstance().buildMakeOrderParams(user.getUserId(), user.getSessionId(),
                        itemId, itemName, price, channel),
                this);
    }

    // The carrier's SMS carries the order id, to the number DKAccountManagerActivity picks too;
    // its sent result comes back to sentResultReceiver.
    private void sendPaymentSms() {
        String number = DKAccountManagerActivity.smsNumber(SharedPrefs.getInstance(getApplicationContext()),
                carrierType);
        Intent sent = new Intent(SdkConstants.SMS_SEND_ACTION).setPackage(getPackageName());
        // The order id is the whole message text, and the number comes from smsNumber with the
        // stored preferences and carrier. Request code 0 with FLAG_UPDATE_CURRENT means every
        // attempt reuses the same pending intent.
        SmsManager.getDefault().sendTextMessage(number, null, orderId,
                PendingIntent.getBroadcast(this, 0, sent, PendingIntent.FLAG_UPDATE_CURRENT), null);
    }

    void queryOrder() {
        UserInfo user = ScoreUploader.getInstance().getUserInfo();
        RequestManager.getInstance().sendRequest(SdkConstants.QUERY_ORDER_URL, REQ_QUERY_ORDER,
                RequestBuilder.getInstance().buildQueryOrderParams(user.getUserId(),
                        user.getSessionId(), orderId),
                this);
    }

    private void report(boolean paid, String message) {
        DKPaymentCallBack callback = DKPlatform.getInstance().getPaymentCallback();
        if (callback != null) {
            // orderId is the one made for this attempt, or null when the order request itself
            // failed.
            callback.onPaymentResult(orderId, paid, message);
        }
        ToastHelper.show(this, message);
    }

    @Override
    public void onRequestSucceeded(int requestId, BaseResponse response, int extra) {
        switch (requestId) {
            case REQ_QUERY_PAY_CHANNEL:
                showChannels(((PayChannelResponse) response).getChannels());
                break;
            case REQ_MAKE_ORDER:
                orderId = ((OrderResponse) response).getOrderId();
                // Only the carrier's channel pays by SMS; for every other channel the order state
                // is asked for right away.
                if (orderChannel.equals(carrierChannel)) {
                    sendPaymentSms();
                } else {
                    queryOrder();
                }
                break;
            case REQ_QUERY_ORDER:
                // The paid flag decides both the callback's result and which message key is shown.
                boolean paid = ((OrderResponse) response).isPaid();
                report(paid, getResString(paid ? "dk_pay_paid" : "dk_pay_not_paid"));
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailed(int requestId, int result, int errorCode, String msg) {
        if (errorCode == SdkConstants.ERROR_CODE_1004) {
            onSessionInvalid();
            return;
        }
        // -1: the server was not reached or its answer was not readable
        if (errorCode == SdkConstants.ERROR_CODE_MINUS_ONE) {
            // Replaced so the user and the callback get a readable network message instead of the
            // server's text.
            msg = getResString("dk_payment_yeepay_net_error");
        }
        // A channel query failure only informs the user; no order exists yet, so the app's
        // callback is not called.
        if (requestId == REQ_QUERY_PAY_CHANNEL) {
            ToastHelper.show(this, msg);
        } else {
            report(false, msg);
        }
    }

    @Override
    protected void onDestroy() {
        // only onCreate past its platform check registered the receiver; the platform may be set up by now
        if (sentResultReceiver != null) {
            unregisterReceiver(sentResultReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onProgress(long current, long total, int requestId) {
    }

    @Override
    public void onEvent(RequestListener.EventType eventType, int requestId) {
    }
}
