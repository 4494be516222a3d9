/*
 * Built by RequestManager on its request thread for REQ_CHESS_ATTENDS_ID; the constructor turns
 * each element of the items array into a PartinItem, keeping the server's order.
 */
package com.bridetra.platform.single.net.response;

import com.bridetra.platform.single.item.PartinItem;
import com.bridetra.platform.single.support.SdkConstants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The chess events the player entered, with place, score and award state.
 */
public class ChessAttendsResponse extends BaseResponse {

    private final ArrayList<PartinItem> items = new ArrayList<PartinItem>();

    public ChessAttendsResponse(JSONObject json) {
        super(json);
        JSONArray array = json.optJSONArray(SdkConstants.ITEMS_PARAM);
        // A missing items array leaves the list empty. An element that is not an object makes row
        // null, and RequestManager reports the resulting NullPointerException as error -1.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject row = array.optJSONObject(i);
            items.add(new PartinItem(row.optString(SdkConstants.COMPETITION_EVENT_ID_PARAM),
                    row.optString(SdkConstants.COMPETITION_EVENT_TITLE_PARAM),
                    row.optString(SdkConstants.EVENT_DATE_PARAM),
                    row.optInt(SdkConstants.RANK_NUM_PARAM),
                    row.optInt(SdkConstants.RECORD_VAL_PARAM),
                    row.optInt(SdkConstants.FLAG_USER_AWARD_PARAM)));
        }
    }

    /**
     * Returns the list itself, not a copy.
     */
    public ArrayList<PartinItem> getItems() {
        return items;
    }
}
