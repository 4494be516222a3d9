/*
 * Holder for one player. Id, session, user name and account type are fixed, while nickname and
 * bound phone can be changed in place. DKPlatform and ScoreUploader build an all-empty one with
 * account type 0 to mean no one is signed in.
 */
package com.bridetra.platform.single.bean;

/**
 * The signed-in player, as the server gave it at init.
 */
public class UserInfo {

    private final String userId;

    /**
     * Sent with the user id on requests that need the player, such as the owned-goods query
     * DKPlatform sends after sign-in.
     */
    private final String sessionId;

    private final String userName;

    private String nickname;

    // 1: an account the platform made for the device and the player has not completed yet
    private final int accountType;

    private String bindPhone;

    public UserInfo(String userId, String sessionId, String userName, String nickname,
            int accountType, String bindPhone) {
        this.userId = userId;
        this.sessionId = sessionId;
        this.userName = userName;
        this.nickname = nickname;
        this.accountType = accountType;
        this.bindPhone = bindPhone;
    }

    public String getUserId() {
        return userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * The change shows through every holder of this instance, including ScoreUploader's current
     * player and its id map.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getAccountType() {
        return accountType;
    }

    // null or "" when no phone is bound
    public String getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }
}
