/*
 * Parent of every response class. It reads the two common fields with defaults, so a body lacking
 * them still builds, with errorcode -1 and an empty message.
 */
package com.bridetra.platform.single.net.response;

import org.json.JSONObject;

/**
 * A server answer: {"errorcode": 0 for OK, "message": text, ...}.
 */
public class BaseResponse {

    private final int errorCode;

    private final String message;

    public BaseResponse(JSONObject json) {
        errorCode = json.optInt("errorcode", -1);
        message = json.optString("message", "");
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
