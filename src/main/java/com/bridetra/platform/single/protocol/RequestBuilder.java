/*
 * Builds the request body for each SDK call as one URL-encoded key=value string, through the
 * private form helper. Each builder passes its pairs to form in a fixed key order. Shared bodies
 * reuse each other, and extended ones append further pairs after "&"; for example, the ack-award
 * body is the query-award body plus the phone. The singleton holds no state.
 */
package com.bridetra.platform.single.protocol;

import com.bridetra.platform.single.support.SdkConstants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the form-encoded parameters of each request, keyed by the SdkConstants names.
 */
public final class RequestBuilder {

    private static RequestBuilder instance;

    private RequestBuilder() {
    }

    /**
     * Synchronized so that two threads calling first at the same time still get one instance.
     */
    public static synchronized RequestBuilder getInstance() {
        if (instance == null) {
            instance = new RequestBuilder();
        }
        return instance;
    }

    /**
     * Values a, b and c are sent as three pairs in this order, each URL-encoded.
     */
    public String buildInitParams(String appId, String appKey, String udid) {
        return form(SdkConstants.APP_ID_PARAM, appId, SdkConstants.APP_KEY_PARAM, appKey,
                SdkConstants.UDID_PARAM, udid);
    }

    /**
     * The bare user and session pair; pay-channel queries send this same body.
     */
    public String buildNonconsumerParams(String userId, String sessionId) {
        return form(SdkConstants.USER_ID_PARAM, userId, SdkConstants.SESSION_ID_PARAM, sessionId);
    }

    public String buildUploadRecordParams(String userId, String sessionId, String competitionId,
            String competitionEventId, int score, String recordShow, String eventDate,
            String extension) {
        // The int score is turned into decimal text before encoding, e.g. 1200 becomes "1200". A
        // null recordShow, eventDate or extension is sent as an empty value rather than left out.
        return form(SdkConstants.USER_ID_PARAM, userId, SdkConstants.SESSION_ID_PARAM, sessionId,
                SdkConstants.COMPETITION_ID_PARAM, competitionId,
                SdkConstants.COMPETITION_EVENT_ID_PARAM, competitionEventId,
                SdkConstants.RECORD_VAL_PARAM, String.valueOf(score),
                SdkConstants.RECORD_SHOW_PARAM, recordShow,
                SdkConstants.EVENT_DATE_PARAM, eventDate,
                SdkConstants.EXTENSION_PARAM, extension);
    }

    /**
     * Needs no user or session; count is sent as the caller's string, unchecked.
     */
    public String buildTopRankParams(String competitionId, String count) {
        return form(SdkConstants.COMPETITION_ID_PARAM, competitionId,
                SdkConstants.TOP_NUMBER_PARAM, count);
    }

    public String buildRankListParams(String userId, String sessionId, String competitionId) {
        return form(SdkConstants.USER_ID_PARAM, userId, SdkConstants.SESSION_ID_PARAM, sessionId,
                SdkConstants.COMPETITION_ID_PARAM, competitionId);
    }

    /**
     * Attends requests send exactly the rank-list body, so changing one changes both.
     */
    public String buildAttendsParams(String userId, String sessionId, String competitionId) {
        return buildRankListParams(userId, sessionId, competitionId);
    }

    public String buildChangeNicknameParams(String userId, String sessionId, String nickname) {
        return form(SdkConstants.USER_ID_PARAM, userId, SdkConstants.SESSION_ID_PARAM, sessionId,
                SdkConstants.NICKNAME_PARAM, nickname);
    }

    /**
     * Like buildTopRankParams, with the event id placed between the competition id and the count.
     */
    public String buildChessTopRankParams(String competitionId, String eventId, String count) {
        return form(SdkConstants.COMPETITION_ID_PARAM, competitionId,
                SdkConstants.COMPETITION_EVENT_ID_PARAM, eventId, SdkConstants.TOP_NUMBER_PARAM, count);
    }

    public String buildQueryAwardParams(String userId, String sessionId, String competitionId,
            String eventId) {
        return form(SdkConstants.USER_ID_PARAM, userId, SdkConstants.SESSION_ID_PARAM, sessionId,
                SdkConstants.COMPETITION_ID_PARAM, competitionId,
                SdkConstants.COMPETITION_EVENT_ID_PARAM, eventId);
    }

    /**
     * The joining "&" is written here because form separates pairs only within one call; the first
     * part is never empty, so no stray separator appears.
     */
    public String buildAckAwardParams(String userId, String sessionId, String competitionId,
            String eventId, String phone) {
        return buildQueryAwardParams(userId, sessionId, competitionId, eventId) + "&"
                + form(SdkConstants.AWARD_MOBILE_PARAM, phone);
    }

    /**
     * The same user and session body as the non-consumable query.
     */
    public String buildPayChannelParams(String userId, String sessionId) {
        return buildNonconsumerParams(userId, sessionId);
    }

    /**
     * The price is sent as the caller's text, with no number formatting.
     */
    public String buildMakeOrderParams(String userId, String sessionId, String itemId,
            String itemName, String price, String payChannel) {
        return form(SdkConstants.USER_ID_PARAM, userId, SdkConstants.SESSION_ID_PARAM, sessionId,
                SdkConstants.ITEM_ID_PARAM, itemId, SdkConstants.ITEM_NAME_PARAM, itemName,
                SdkConstants.PRICE_PARAM, price, SdkConstants.PAY_CHANNEL_PARAM, payChannel);
    }

    public String buildQueryOrderParams(String userId, String sessionId, String orderId) {
        return form(SdkConstants.USER_ID_PARAM, userId, SdkConstants.SESSION_ID_PARAM, sessionId,
                SdkConstants.ORDER_ID_PARAM, orderId);
    }

    public String buildChangePwdParams(String userId, String sessionId, String oldPwd,
            String newPwd) {
        return form(SdkConstants.USER_ID_PARAM, userId, SdkConstants.SESSION_ID_PARAM, sessionId,
                SdkConstants.OLD_PWD_PARAM, oldPwd, SdkConstants.NEW_PWD_PARAM, newPwd);
    }

    public String buildAskAuthCodeParams(String userId, String sessionId, String phone) {
        return form(SdkConstants.USER_ID_PARAM, userId, SdkConstants.SESSION_ID_PARAM, sessionId,
                SdkConstants.PHONE_NUMBER_PARAM, phone);
    }

    public String buildCheckAuthCodeParams(String userId, String sessionId, String phone,
            String code) {
        // The ask-auth-code pairs followed by the verification code.
        return buildAskAuthCodeParams(userId, sessionId, phone) + "&"
                + form(SdkConstants.VERIFY_CODE_PARAM, code);
    }

    public String buildBindPhoneParams(String userId, String sessionId, String phone,
            String code) {
        // Binding a phone sends exactly the check-auth-code body.
        return buildCheckAuthCodeParams(userId, sessionId, phone, code);
    }

    // phone: the bound one, already checked; code: the one sent to newPhone
    public String buildChangeBindPhoneParams(String userId, String sessionId, String phone,
            String newPhone, String code) {
        // The pair order is user, session, bound phone, code, and then the new phone last.
        return buildCheckAuthCodeParams(userId, sessionId, phone, code) + "&"
                + form(SdkConstants.NEW_PHONE_NUMBER_PARAM, newPhone);
    }

    /**
     * The only builder without a user or session id; it sends just the name and password.
     */
    public String buildSwitchAccountParams(String userName, String password) {
        return form(SdkConstants.USERNAME_PARAM, userName, SdkConstants.PASSWORD_PARAM, password);
    }

    // key=value pairs joined by '&', URL-encoded; a null value is sent as ""
    private static String form(String... keysAndValues) {
        StringBuilder sb = new StringBuilder();
        try {
            // Callers pass an even count of arguments: the key sits at index i and its value at i
            // + 1.
            for (int i = 0; i < keysAndValues.length; i += 2) {
                // The separator is written before every pair but the first, so no leading or
                // trailing "&" appears.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                String value = keysAndValues[i + 1] == null ? "" : keysAndValues[i + 1];
                // Both key and value are encoded, so a nickname "a b&c" goes out as a+b%26c.
                sb.append(URLEncoder.encode(keysAndValues[i], "UTF-8")).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this branch is not expected to run;
            // rethrowing it unchecked keeps the builders free of checked exceptions.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
