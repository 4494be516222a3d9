/*
 * Reads the sign-in answer once, in the constructor, into fields that never change afterwards. The
 * player's identity becomes a UserInfo, and the competition state becomes plain ints and a string.
 * Keys that are missing fall back to the org.json defaults of 0 or "", except the best value and
 * best rank.
 */
package com.bridetra.platform.single.net.response;

import com.bridetra.platform.single.bean.UserInfo;
import com.bridetra.platform.single.support.SdkConstants;

import org.json.JSONObject;

/**
 * The answer to the device's sign-in: the player and the competition state.
 */
public class InitResponse extends BaseResponse {

    private static final String LOGIN_STATUS = "login_status";

    private final UserInfo userInfo;

    private final int loginStatus;

    private final int rankRule;

    private final int bestValue;

    private final int bestRank;

    private final String bestsDesc;

    public InitResponse(JSONObject json) {
        super(json);
        // The UserInfo is built from six flat keys at the top level of the same object; any absent
        // one becomes "" or 0 rather than failing.
        userInfo = new UserInfo(json.optString(SdkConstants.USER_ID_PARAM),
                json.optString(SdkConstants.SESSION_ID_PARAM),
                json.optString(SdkConstants.USERNAME_PARAM),
                json.optString(SdkConstants.NICKNAME_PARAM),
                json.optInt(SdkConstants.ACCOUNT_TYPE_PARAM),
                json.optString(SdkConstants.BINDING_MOBILE_PARAM));
        loginStatus = json.optInt(LOGIN_STATUS);
        rankRule = json.optInt(SdkConstants.RANKING_RULE_PARAM);
        // Unlike loginStatus and rankRule, these two pass -1 as the fallback, so an absent key
        // never reads as a real 0.
        bestValue = json.optInt(SdkConstants.BEST_VAL_PARAM, -1);
        bestRank = json.optInt(SdkConstants.RANK_NUM_PARAM, -1);
        bestsDesc = json.optString(SdkConstants.COMPETITION_BESTS_DESC_PARAM);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    // 1: lower is better, 2: higher is better, 0: no competition
    public int getRankRule() {
        return rankRule;
    }

    // -1 when the player has no score yet
    public int getBestValue() {
        return bestValue;
    }

    // -1 when the player has no score yet
    public int getBestRank() {
        return bestRank;
    }

    public String getBestsDesc() {
        return bestsDesc;
    }
}
