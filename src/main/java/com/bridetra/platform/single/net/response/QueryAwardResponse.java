/*
 * Reads an award answer once into text, status and phone flag. Each has an explicit fallback when
 * its key is missing: "" text, status 0 and no phone needed.
 */
package com.bridetra.platform.single.net.response;

import com.bridetra.platform.single.support.SdkConstants;

import org.json.JSONObject;

/**
 * The award of one chess entry: its text, its state (0 none, 1 claimable, 2 claimed) and whether
 * claiming it needs a phone number.
 */
public class QueryAwardResponse extends BaseResponse {

    private final String awardText;

    private final int awardStatus;

    private final boolean phoneNeeded;

    public QueryAwardResponse(JSONObject json) {
        super(json);
        awardText = json.optString(SdkConstants.AWARD_TEXT_PARAM, "");
        awardStatus = json.optInt(SdkConstants.FLAG_USER_AWARD_PARAM, 0);
        // This key is a literal rather than an SdkConstants name; optBoolean also accepts the
        // strings "true" and "false".
        phoneNeeded = json.optBoolean("need_mobile", false);
    }

    public String getAwardText() {
        return awardText;
    }

    public int getAwardStatus() {
        return awardStatus;
    }

    public boolean isPhoneNeeded() {
        return phoneNeeded;
    }
}
