/*
 * Process-wide singleton with two jobs. It keeps the current player, which DKPlatform sets at init
 * and sign-in, plus a map of every player set so far, which UserManager reads. It also sends score
 * uploads through RequestManager, and UploadRequestListener passes their outcome to the caller's
 * UploadListener.
 */
package com.bridetra.platform.single.manager;

import com.bridetra.platform.single.bean.UserInfo;
import com.bridetra.platform.single.net.RequestManager;
import com.bridetra.platform.single.protocol.RequestBuilder;
import com.bridetra.platform.single.support.SdkConstants;
import com.bridetra.platform.single.upload.UploadListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the signed-in player and uploads scores for them.
 */
public final class ScoreUploader {

    /**
     * RequestManager.createResponse uses this id to parse the answer as UploadRecordResponse.
     */
    public static final int REQ_UPLOAD_RECORD = 102;

    private static ScoreUploader instance;

    // empty until the platform has signed the device in
    private UserInfo userInfo = new UserInfo("", "", "", "", 0, "");

    // every player signed in during the run, by id
    private final Map<String, UserInfo> users = new HashMap<String, UserInfo>();

    private ScoreUploader() {
    }

    public static synchronized ScoreUploader getInstance() {
        if (instance == null) {
            instance = new ScoreUploader();
        }
        return instance;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * The argument must not be null. Each call also files the player by id, so a repeated id
     * replaces the earlier entry, and the empty user set by init ends up under the key "".
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        users.put(userInfo.getUserId(), userInfo);
    }

    public UserInfo getUser(String userId) {
        return users.get(userId);
    }

    // recordShow: the score as shown (the callers pass ""); extension: the competition's extra data
    public void uploadScore(String userId, String sessionId, String competitionId,
            String competitionEventId, int score, String recordShow, String eventDate,
            String extension, UploadListener listener) {
        // onStart runs on the calling thread before the request is sent; the other listener calls
        // follow on the main thread.
        listener.onStart(REQ_UPLOAD_RECORD);
        String params = RequestBuilder.getInstance().buildUploadRecordParams(userId, sessionId,
                competitionId, competitionEventId, score, recordShow, eventDate, extension);
        RequestManager.getInstance().sendRequest(SdkConstants.UPLOAD_RECORD_URL, REQ_UPLOAD_RECORD,
                params, new UploadRequestListener(listener));
    }
}
