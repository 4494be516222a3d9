/*
 * Reads an order answer into its id and a paid flag, both fixed in the constructor.
 */
package com.bridetra.platform.single.net.response;

import com.bridetra.platform.single.support.SdkConstants;

import org.json.JSONObject;

/**
 * Answer to makeOrder and queryOrderById: "orderid" and "orderstatus" ("1" paid, "0" not).
 */
public class OrderResponse extends BaseResponse {

    private final String orderId;

    private final boolean paid;

    public OrderResponse(JSONObject json) {
        super(json);
        orderId = json.optString(SdkConstants.ORDER_ID_PARAM);
        // Only an exact match with STATUS_ONE_STR counts as paid; "0" and a missing status (read
        // as "") both give false.
        paid = SdkConstants.STATUS_ONE_STR.equals(json.optString(SdkConstants.ORDER_STATUS_PARAM));
    }

    public String getOrderId() {
        return orderId;
    }

    public boolean isPaid() {
        return paid;
    }
}
