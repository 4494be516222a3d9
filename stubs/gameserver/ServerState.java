/*
 * Part of the game-server stand-in (see GameServer): everything the server knows, in memory.
 */
package gameserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ServerState {

    public static final class User {
        public String id;
        public String deviceId;
        public String sessionId;
        public String userName;
        public String password;
        public String nickname;
        public String bindPhone;
        // 1: an account made for the device and not yet completed by the player
        public int accountType = 1;
    }

    public static final class Competition {
        public String id;
        public String title;
        public String awardTitle;
        public String rules;
        public String award;
        // 0 chess, 1 non-chess
        public int type = 1;
        // 1: a lower score is better, 2: a higher score is better
        public int rankRule = 2;
        // shown after each score, e.g. a unit
        public String bestsDesc = "";
    }

    /** A player's score in a competition; for chess, one record per event entered. */
    public static final class Record {
        public String userId;
        public String competitionId;
        public String eventId = "";
        public String eventTitle = "";
        public String eventDate = "";
        public int score;
        // 0 no award, 1 claimable, 2 claimed
        public int awardStatus;
    }

    public final Map<String, User> users = new LinkedHashMap<String, User>();

    public final Map<String, Competition> competitions = new LinkedHashMap<String, Competition>();

    public final List<Record> records = new ArrayList<Record>();

    public User userBySession(String sessionId) {
        for (User user : users.values()) {
            if (user.sessionId != null && user.sessionId.equals(sessionId)) {
                return user;
            }
        }
        return null;
    }
}
