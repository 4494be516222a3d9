package com.bridetra.platform.single.data;

import com.bridetra.platform.single.bean.UserInfo;
import com.bridetra.platform.single.manager.ScoreUploader;

/**
 * Hands out the signed-in player, kept by ScoreUploader.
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

    // the signed-in player when the id is theirs, else null
    public UserInfo getUser(String userId) {
        UserInfo current = ScoreUploader.getInstance().getUserInfo();
        return current.getUserId().equals(userId) ? current : null;
    }

    // the signed-in player; the callers always pass 2
    public UserInfo getUserInfo(int type) {
        return ScoreUploader.getInstance().getUserInfo();
    }
}
