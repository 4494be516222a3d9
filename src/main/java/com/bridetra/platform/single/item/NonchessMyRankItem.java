/*
 * Immutable Serializable row, so a list of them can be put into an Intent or Bundle as is; all
 * four values are fixed at construction.
 */
package com.bridetra.platform.single.item;

import java.io.Serializable;

/**
 * One row of a non-chess ranking: a player's place and best score.
 */
public class NonchessMyRankItem implements Serializable {

    /**
     * Fixed so that serialized rows stay readable while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    private final int rankNum;

    private final String userId;

    private final String nickName;

    private final int bests;

    public NonchessMyRankItem(int rankNum, String userId, String nickName, int bests) {
        this.rankNum = rankNum;
        this.userId = userId;
        this.nickName = nickName;
        this.bests = bests;
    }

    public int getRankNum() {
        return rankNum;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public int getBests() {
        return bests;
    }
}
