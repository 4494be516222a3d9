/*
 * Shared by both requests DKPlatform sends during init. It tells them apart by request id and
 * casts the response to the class RequestManager.createResponse made for that id, so the casts
 * hold. It then calls back into the platform on the main thread. A success with any other id is
 * ignored.
 */
package com.bridetra.platform.single;

import com.bridetra.platform.single.net.RequestListener;
import com.bridetra.platform.single.net.response.BaseResponse;
import com.bridetra.platform.single.net.response.InitResponse;
import com.bridetra.platform.single.net.response.NonconsumerResponse;

/**
 * Receives the answers to init's two requests: the sign-in and the owned goods.
 */
final class InitRequestListener implements RequestListener {

    private final DKPlatform platform;

    InitRequestListener(DKPlatform platform) {
        this.platform = platform;
    }

    @Override
    public void onRequestSucceeded(int requestId, BaseResponse response, int extra) {
        if (requestId == DKPlatform.REQ_INIT_ENTRANCE) {
            platform.onSignedIn((InitResponse) response);
        } else if (requestId == DKPlatform.REQ_NONCONSUMER) {
            platform.onNonConsumerList(((NonconsumerResponse) response).getItems());
        }
    }

    @Override
    public void onRequestFailed(int requestId, int result, int errorCode, String msg) {
        // Both requests fail the same way, and the HTTP status in result is dropped.
        platform.onInitFailed(requestId, errorCode, msg);
    }

    @Override
    public void onProgress(long current, long total, int requestId) {
    }

    @Override
    public void onEvent(EventType eventType, int requestId) {
    }
}
