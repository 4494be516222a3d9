/*
 * RequestManager calls onEvent with REQUEST_STARTED on the sending thread before the request.
 * Later it calls exactly one of onRequestSucceeded or onRequestFailed, and it always passes 0 as
 * extra.
 */
package com.bridetra.platform.single.net;

import com.bridetra.platform.single.net.response.BaseResponse;

/**
 * Receives the outcome of a request sent through RequestManager, on the UI thread.
 */
public interface RequestListener {

    enum EventType {
        REQUEST_STARTED, REQUEST_FINISHED
    }

    void onRequestSucceeded(int requestId, BaseResponse response, int extra);

    // result is the HTTP status (0 when the server was not reached); errorCode 1004: session invalid
    void onRequestFailed(int requestId, int result, int errorCode, String msg);

    void onProgress(long current, long total, int requestId);

    void onEvent(EventType eventType, int requestId);
}
