/*
 * Immutable value object for one competition, Serializable so the whole object can be put into an
 * Intent; getCompetitionType separates chess from non-chess competitions.
 */
package com.bridetra.platform.single.item;

import java.io.Serializable;

/**
 * A competition as the rank screens show it; passed to them as the "dk_competition_data" extra.
 */
public class DKCompetitionItem implements Serializable {

    /**
     * Fixed so that serialized copies stay readable as long as the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    private final String competitionId;

    private final String title;

    private final String awardTitle;

    private final String rules;

    private final String award;

    // 0 chess, 1 non-chess
    private final int type;

    public DKCompetitionItem(String competitionId, String title, String awardTitle, String rules,
            String award, int type) {
        this.competitionId = competitionId;
        this.title = title;
        this.awardTitle = awardTitle;
        this.rules = rules;
        this.award = award;
        this.type = type;
    }

    /**
     * The getters carry a Competition prefix that the fields lack; the values are returned exactly
     * as passed in.
     */
    public String getCompetitionID() {
        return competitionId;
    }

    public String getCompetitionTitle() {
        return title;
    }

    public String getCompetitionAwardTitle() {
        return awardTitle;
    }

    // HTML
    public String getCompetitionRules() {
        return rules;
    }

    // HTML
    public String getCompetitionAward() {
        return award;
    }

    public int getCompetitionType() {
        return type;
    }
}
