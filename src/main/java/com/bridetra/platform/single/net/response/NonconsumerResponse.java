/*
 * Collects the owned item ids from the items array into a list that is filled once in the
 * constructor and stays empty when the array is missing.
 */
package com.bridetra.platform.single.net.response;

import com.bridetra.platform.single.support.SdkConstants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The ids of the non-consumable goods the player owns.
 */
public class NonconsumerResponse extends BaseResponse {

    private final ArrayList<String> items = new ArrayList<String>();

    public NonconsumerResponse(JSONObject json) {
        super(json);
        JSONArray array = json.optJSONArray(SdkConstants.ITEMS_PARAM);
        for (int i = 0; array != null && i < array.length(); i++) {
            // optString reads a non-string entry as its text, e.g. 42 is stored as "42".
            items.add(array.optString(i));
        }
    }

    public ArrayList<String> getItems() {
        return items;
    }
}
