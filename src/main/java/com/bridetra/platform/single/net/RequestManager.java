/*
 * Process-wide singleton that runs each request on a thread of its own. It posts the form-encoded
 * params, reads the whole body as JSON and turns it into the response class createResponse picks
 * by request id. An errorcode equal to SdkConstants.RESULT_SUCCESS goes to onRequestSucceeded; any
 * other code, or any exception on the way, goes to onRequestFailed. Both are posted through a
 * main-looper Handler, so listeners may touch views. Requests run in parallel and may answer out
 * of order.
 */
package com.bridetra.platform.single.net;

import android.os.Handler;
import android.os.Looper;

import com.bridetra.platform.single.DKPlatform;
import com.bridetra.platform.single.manager.ScoreUploader;
import com.bridetra.platform.single.net.response.BaseResponse;
import com.bridetra.platform.single.net.response.ChessAttendsResponse;
import com.bridetra.platform.single.net.response.InitResponse;
import com.bridetra.platform.single.net.response.NonchessRankListResponse;
import com.bridetra.platform.single.net.response.NonchessTopRankResponse;
import com.bridetra.platform.single.net.response.NonconsumerResponse;
import com.bridetra.platform.single.net.response.OrderResponse;
import com.bridetra.platform.single.net.response.PayChannelResponse;
import com.bridetra.platform.single.net.response.QueryAwardResponse;
import com.bridetra.platform.single.net.response.UploadRecordResponse;
import com.bridetra.platform.single.support.SdkConstants;
import com.bridetra.platform.single.ui.DKRankActivity;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends each request as an HTTP POST off the UI thread and answers its listener on the UI thread.
 * The system property "dk.server.url" (e.g. http://localhost:8765) replaces the host part of
 * SdkConstants.BASE_URL, so the SDK can be pointed at the server stand-in on this machine.
 */
public final class RequestManager {

    /**
     * Read on every request, so a change takes effect from the next one.
     */
    public static final String SERVER_URL_PROPERTY = "dk.server.url";

    private static RequestManager instance;

    /**
     * Bound to the main looper rather than the creating thread's, so getInstance may first be
     * called from any thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private RequestManager() {
    }

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public void sendRequest(final String url, final int requestId, final String params,
            final RequestListener listener) {
        listener.onEvent(RequestListener.EventType.REQUEST_STARTED, requestId);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Set only once getResponseCode returns, so a failure while connecting or writing
                // reports 0.
                int status = 0;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(resolve(url)).openConnection();
                    conn.setConnectTimeout(SdkConstants.TIMEOUT_MS);
                    // Reading the body may take five times as long as connecting.
                    conn.setReadTimeout(SdkConstants.TIMEOUT_MS * 5);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                    OutputStream out = conn.getOutputStream();
                    // A null params sends an empty body rather than failing.
                    out.write((params == null ? "" : params).getBytes("UTF-8"));
                    out.close();
                    status = conn.getResponseCode();
                    // For an HTTP error status getInputStream throws, so the catch reports it as
                    // error -1 together with the status already read.
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    // With a non-empty buffer read never returns 0; the loop ends when it returns
                    // -1 at the end of the stream.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                    in.close();
                    // A body that is not a JSON object throws here and is reported as error -1.
                    JSONObject json = new JSONObject(body.toString("UTF-8"));
                    final BaseResponse response = createResponse(requestId, json);
                    // Even a reply that got this far with a non-error HTTP status is a failure
                    // when its errorcode is not the success value; it then carries the server's
                    // code and message.
                    if (response.getErrorCode() == SdkConstants.RESULT_SUCCESS) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onRequestSucceeded(requestId, response, 0);
                            }
                        });
                    } else {
                        fail(listener, requestId, status, response.getErrorCode(), response.getMessage());
                    }
                } catch (Exception e) {
                    // String.valueOf turns a missing exception message into the text "null" rather
                    // than passing null on.
                    fail(listener, requestId, status, SdkConstants.ERROR_CODE_MINUS_ONE, String.valueOf(e.getMessage()));
                }
            }
        }).start();
    }

    private void fail(final RequestListener listener, final int requestId, final int status,
            final int errorCode, final String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestFailed(requestId, status, errorCode, msg);
            }
        });
    }

    private void post(final Runnable task) {
        mainHandler.post(task);
    }

    static String resolve(String url) {
        String server = System.getProperty(SERVER_URL_PROPERTY);
        if (server == null || !url.startsWith("http://")) {
            return url;
        }
        int path = url.indexOf('/', "http://".length());
        return server + (path < 0 ? "" : url.substring(path));
    }

    // The response class for each request id.
    static BaseResponse createResponse(int requestId, JSONObject json) throws Exception {
        switch (requestId) {
            case DKRankActivity.REQ_NONCHESS_RANK_LIST_ID:
                return new NonchessRankListResponse(json);
            case DKRankActivity.REQ_NONCHESS_TOP_RANK_ID:
                return new NonchessTopRankResponse(json);
            case DKRankActivity.REQ_CHESS_ATTENDS_ID:
                return new ChessAttendsResponse(json);
            case DKPlatform.REQ_INIT_ENTRANCE:
                return new InitResponse(json);
            case DKPlatform.REQ_NONCONSUMER:
                return new NonconsumerResponse(json);
            case ScoreUploader.REQ_UPLOAD_RECORD:
                return new UploadRecordResponse(json);
            case 126: // ui.LoginClickListener.REQ_SWITCH_ACCOUNT: the user, as init gives it
                return new InitResponse(json);
            case 140: // DKTopRankActivity: a chess event's top ranking, same rows as non-chess
                return new NonchessTopRankResponse(json);
            case 141: // DKGetAwardActivity: the award of one chess entry
                return new QueryAwardResponse(json);
            case 160: // DKPayCenterActivity.REQ_QUERY_PAY_CHANNEL
                return new PayChannelResponse(json);
            case 161: // DKPayCenterActivity.REQ_MAKE_ORDER
            case 162: // DKPayCenterActivity.REQ_QUERY_ORDER
                return new OrderResponse(json);
            default:
                return new BaseResponse(json);
        }
    }
}
