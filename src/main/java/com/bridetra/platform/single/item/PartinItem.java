/*
 * ChessAttendsResponse builds one per JSON row, so a field the server left out arrives as "" or 0.
 * Every value is fixed except the award state, which can be updated on the same object, for
 * example from 1 to 2 once an award has been claimed.
 */
package com.bridetra.platform.single.item;

import java.io.Serializable;

/**
 * One chess event the player took part in: place, score and award state.
 */
public class PartinItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String eventId;

    private final String eventTitle;

    private final String eventDate;

    private final int rank;

    private final int score;

    // 0 no award, 1 claimable, 2 claimed
    private int awardStatus;

    public PartinItem(String eventId, String eventTitle, String eventDate,
            int rank, int score, int awardStatus) {
        this.eventId = eventId;
        this.eventTitle = eventTitle;
        this.eventDate = eventDate;
        this.rank = rank;
        this.score = score;
        this.awardStatus = awardStatus;
    }

    public String getEventId() {
        return eventId;
    }

    public String getEventTitle() {
        return eventTitle;
    }

    public String getEventDate() {
        return eventDate;
    }

    public int getRank() {
        return rank;
    }

    public int getScore() {
        return score;
    }

    public int getAwardStatus() {
        return awardStatus;
    }

    /**
     * No range check is made; any int is kept.
     */
    public void setAwardStatus(int awardStatus) {
        this.awardStatus = awardStatus;
    }
}
