/*
 * Part of the game-server stand-in (see GameServer): the chess event endpoints, the top ranking
 * of one event and the award of a player's entry in it, computed from ServerState.
 */
package gameserver;

import org.json.JSONObject;

import java.util.Map;

final class ChessEndpoints {

    private ChessEndpoints() {
    }

    static void register(GameServer server) {
        final ServerState state = server.state;
        // the event's first top_number records, ranked as queryAttends ranks them
        server.register("/standalone/chessTopRank", p -> PlatformEndpoints.topRank(state, p,
                PlatformEndpoints.text(p.get("competition_event_id"))));
        server.register("/standalone/queryAward", p -> award(state, p, false));
        server.register("/standalone/ackAward", p -> award(state, p, true));
    }

    // The award of the user's entry in the event; with claim, claims it: only a claimable one, with
    // a phone number when needed.
    static JSONObject award(ServerState state, Map<String, String> params, boolean claim)
            throws Exception {
        ServerState.User user = state.signedIn(params);
        if (user == null) {
            return GameServer.sessionInvalid();
        }
        ServerState.Record record = entry(state, user, params);
        if (record == null) {
            return GameServer.error(1, "no entry in this event");
        }
        if (!claim) {
            return GameServer.ok().put("award_txt", record.awardText)
                    .put("flag_user_award", record.awardStatus)
                    .put("need_mobile", record.needsPhone);
        }
        if (record.awardStatus == 2) {
            return GameServer.error(2, "award already claimed");
        }
        if (record.awardStatus != 1) {
            return GameServer.error(3, "no award for this entry");
        }
        String phone = params.get("award_mobile") == null ? "" : params.get("award_mobile").trim();
        if (record.needsPhone && phone.isEmpty()) {
            return GameServer.error(4, "a phone number is needed to claim this award");
        }
        record.awardStatus = 2;
        record.awardPhone = phone;
        return GameServer.ok();
    }

    private static ServerState.Record entry(ServerState state, ServerState.User user,
            Map<String, String> params) {
        for (ServerState.Record record : state.records) {
            if (user.id.equals(record.userId)
                    && record.competitionId.equals(params.get("competition_id"))
                    && record.eventId.equals(params.get("competition_event_id"))) {
                return record;
            }
        }
        return null;
    }
}
