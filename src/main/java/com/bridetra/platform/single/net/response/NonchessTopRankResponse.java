/*
 * Holds the top rows of a ranking, parsed by the same parseRanks as the full list, so the row
 * fields and the empty list on a missing array match exactly; no player index is read here.
 */
package com.bridetra.platform.single.net.response;

import com.bridetra.platform.single.item.NonchessMyRankItem;
import com.bridetra.platform.single.support.SdkConstants;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The top rows of a non-chess ranking.
 */
public class NonchessTopRankResponse extends BaseResponse {

    private final ArrayList<NonchessMyRankItem> items;

    public NonchessTopRankResponse(JSONObject json) {
        super(json);
        items = NonchessRankListResponse.parseRanks(json.optJSONArray(SdkConstants.RANKS_PARAM));
    }

    public ArrayList<NonchessMyRankItem> getItems() {
        return items;
    }
}
