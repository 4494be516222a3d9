/*
 * Thin lazy singleton with no state of its own; both lookups read ScoreUploader, so they see
 * whatever DKPlatform last stored there.
 */
package com.bridetra.platform.single.data;

import com.bridetra.platform.single.bean.UserInfo;
import com.bridetra.platform.single.manager.ScoreUploader;

/**
 * Hands out the signed-in players, kept by ScoreUploader.
 */
public final class UserManager {

    private static UserManager instance;

    private UserManager() {
    }

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    // the player with that id, if signed in during the run, else null
    public UserInfo getUser(String userId) {
        return ScoreUploader.getInstance().getUser(userId);
    }

    // the signed-in player; the callers always pass 2
    public UserInfo getUserInfo(int type) {
        return ScoreUploader.getInstance().getUserInfo();
    }
}
