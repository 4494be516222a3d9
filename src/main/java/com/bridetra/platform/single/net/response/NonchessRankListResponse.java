/*
 * Parses a full ranking into NonchessMyRankItem rows plus the player's own index.
 * NonchessTopRankResponse reuses the package-visible parseRanks, so both responses read rows the
 * same way. A missing array gives an empty list, never null.
 */
package com.bridetra.platform.single.net.response;

import com.bridetra.platform.single.item.NonchessMyRankItem;
import com.bridetra.platform.single.support.SdkConstants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The whole ranking of a non-chess competition and the player's position in it.
 */
public class NonchessRankListResponse extends BaseResponse {

    private final ArrayList<NonchessMyRankItem> items;

    private final int rank;

    public NonchessRankListResponse(JSONObject json) {
        super(json);
        items = parseRanks(json.optJSONArray(SdkConstants.RANKS_PARAM));
        rank = json.optInt(SdkConstants.RANK_USER_INDEX_PARAM, -1);
    }

    static ArrayList<NonchessMyRankItem> parseRanks(JSONArray array) {
        ArrayList<NonchessMyRankItem> list = new ArrayList<NonchessMyRankItem>();
        // The null check sits in the loop condition, so an absent ranks array runs zero times and
        // the list is simply returned empty.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject row = array.optJSONObject(i);
            // Each row maps rank number, user id, nickname and best value, in that constructor
            // order; absent fields become 0 or "".
            list.add(new NonchessMyRankItem(row.optInt(SdkConstants.RANK_NUM_PARAM),
                    row.optString(SdkConstants.USER_ID_PARAM),
                    row.optString(SdkConstants.NICKNAME_PARAM),
                    row.optInt(SdkConstants.BESTS_PARAM)));
        }
        return list;
    }

    public ArrayList<NonchessMyRankItem> getItems() {
        return items;
    }

    // the player's index in getItems(), -1 when the player has no score
    public int getRank() {
        return rank;
    }
}
