/*
 * Part of the game-server stand-in (see GameServer): the chess event endpoints, the top ranking
 * of one event and the award of a player's entry in it, computed from ServerState.
 */
package gameserver;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

final class ChessEndpoints {

    private ChessEndpoints() {
    }

    static void register(final GameServer server) {
        final ServerState state = server.state;
        server.register("/standalone/chessTopRank", new GameServer.Endpoint() {
            @Override
            public JSONObject handle(Map<String, String> params) throws Exception {
                return chessTopRank(state, params);
            }
        });
        server.register("/standalone/queryAward", new GameServer.Endpoint() {
            @Override
            public JSONObject handle(Map<String, String> params) throws Exception {
                return queryAward(state, params);
            }
        });
        server.register("/standalone/ackAward", new GameServer.Endpoint() {
            @Override
            public JSONObject handle(Map<String, String> params) throws Exception {
                return ackAward(state, params);
            }
        });
    }

    // The first top_number records of the event, ranked as queryAttends ranks them.
    static JSONObject chessTopRank(ServerState state, Map<String, String> params) throws Exception {
        ServerState.Competition competition = state.competitions.get(params.get("competition_id"));
        if (competition == null) {
            return GameServer.error(1, "no such competition");
        }
        int count;
        try {
            count = Integer.parseInt(params.get("top_number"));
        } catch (NumberFormatException e) {
            return GameServer.error(1, "bad top_number");
        }
        String eventId = params.get("competition_event_id");
        List<ServerState.Record> ranking = PlatformEndpoints.ranking(state, competition,
                eventId == null ? "" : eventId);
        return GameServer.ok().put("ranks", PlatformEndpoints.rows(state, ranking, count));
    }

    static JSONObject queryAward(ServerState state, Map<String, String> params) throws Exception {
        ServerState.User user = state.userBySession(params.get("sessionid"));
        if (user == null || !user.id.equals(params.get("userid"))) {
            return GameServer.error(1004, "session invalid");
        }
        ServerState.Record record = entry(state, user, params);
        if (record == null) {
            return GameServer.error(1, "no entry in this event");
        }
        return GameServer.ok().put("award_txt", record.awardText)
                .put("flag_user_award", record.awardStatus).put("need_mobile", record.needsPhone);
    }

    // Claims the award of the user's entry: only a claimable one, with a phone number when needed.
    static JSONObject ackAward(ServerState state, Map<String, String> params) throws Exception {
        ServerState.User user = state.userBySession(params.get("sessionid"));
        if (user == null || !user.id.equals(params.get("userid"))) {
            return GameServer.error(1004, "session invalid");
        }
        ServerState.Record record = entry(state, user, params);
        if (record == null) {
            return GameServer.error(1, "no entry in this event");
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
