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
        // ids of the non-consumable goods the player has paid for
        public final List<String> nonConsumables = new ArrayList<String>();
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
        // the award won in this chess event, and whether claiming it needs a phone number
        public String awardText = "";
        public boolean needsPhone;
        // the phone number given with the claim
        public String awardPhone = "";
    }

    public final Map<String, User> users = new LinkedHashMap<String, User>();

    public final Map<String, Competition> competitions = new LinkedHashMap<String, Competition>();

    public final List<Record> records = new ArrayList<Record>();

    /** An order made through the pay centre (see PayEndpoints). */
    public static final class Order {
        public String id;
        public String userId;
        public String itemId;
        public String payChannel;
        public boolean paid;
    }

    // the ways to pay the game offers, channel code -> name, in the order they are listed
    public final Map<String, String> payChannels = new LinkedHashMap<String, String>();

    public final Map<String, Order> orders = new LinkedHashMap<String, Order>();

    // the verify code last sent to each phone (see AccountEndpoints), phone -> code; the user reads
    // it from the SMS, a test from here
    public final Map<String, String> authCodes = new LinkedHashMap<String, String>();

    // the bound phone each user has proved holding with a code, user id -> phone
    public final Map<String, String> checkedPhones = new LinkedHashMap<String, String>();

    /** Only a test calls this: the payment for the order arrived. */
    public void payOrder(String orderId) {
        orders.get(orderId).paid = true;
    }

    public User userBySession(String sessionId) {
        for (User user : users.values()) {
            if (user.sessionId != null && user.sessionId.equals(sessionId)) {
                return user;
            }
        }
        return null;
    }

    /** The user whose id and session the request carries, else null. */
    public User signedIn(Map<String, String> params) {
        User user = users.get(params.get("userid"));
        String session = params.get("sessionid");
        return user != null && session != null && session.equals(user.sessionId) ? user : null;
    }
}
