/*
 * Adapter from RequestListener to UploadListener: a success passes the parsed response on, and a
 * failure passes the server's or RequestManager's error code and message.
 */
package com.bridetra.platform.single.manager;

import com.bridetra.platform.single.net.RequestListener;
import com.bridetra.platform.single.net.response.BaseResponse;
import com.bridetra.platform.single.upload.UploadListener;

/**
 * Passes the upload request's outcome on to the caller's UploadListener.
 */
final class UploadRequestListener implements RequestListener {

    private final UploadListener listener;

    UploadRequestListener(UploadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRequestSucceeded(int requestId, BaseResponse response, int extra) {
        listener.onSuccess(requestId, response);
    }

    @Override
    public void onRequestFailed(int requestId, int result, int errorCode, String msg) {
        // The HTTP status in result is not passed on.
        listener.onFailure(requestId, errorCode, msg);
    }

    @Override
    public void onProgress(long current, long total, int requestId) {
        // Only total is passed, cast to int, so a value above Integer.MAX_VALUE wraps.
        listener.onProgress((int) total);
    }

    @Override
    public void onEvent(EventType eventType, int requestId) {
    }
}
