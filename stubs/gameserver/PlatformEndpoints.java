/*
 * Part of the game-server stand-in (see GameServer): the platform endpoints (device sign-in, owned
 * goods, score upload, non-chess rankings, chess entries, nickname), computed from ServerState.
 */
package gameserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class PlatformEndpoints {

    private PlatformEndpoints() {
    }

    static void register(GameServer server) {
        final ServerState state = server.state;
        server.register("/standalone/initEntrance", p -> initEntrance(state, p));
        server.register("/standalone/queryNonconsumerEquipment", p -> queryNonconsumer(state, p));
        server.register("/standalone/uploadRecord", p -> uploadRecord(state, p));
        server.register("/standalone/nonchessRankList", p -> nonchessRankList(state, p));
        server.register("/standalone/nonchessTopRank", p -> topRank(state, p, null));
        server.register("/standalone/queryAttends", p -> queryAttends(state, p));
        server.register("/standalone/changeNickname", p -> changeNickname(state, p));
    }

    // Signs a device in: its user is made on first sight, and each sign-in gets a new session.
    static JSONObject initEntrance(ServerState state, Map<String, String> params) throws Exception {
        String udid = params.get("udid");
        if (udid == null || udid.length() == 0) {
            return GameServer.error(1, "no device id");
        }
        ServerState.User user = null;
        for (ServerState.User known : state.users.values()) {
            if (udid.equals(known.deviceId)) {
                user = known;
            }
        }
        if (user == null) {
            user = new ServerState.User();
            int n = state.users.size() + 10001;
            while (state.users.containsKey(String.valueOf(n))) {
                n++;
            }
            user.id = String.valueOf(n);
            user.deviceId = udid;
            user.userName = "dk" + user.id;
            state.users.put(user.id, user);
        }
        return signIn(state, user);
    }

    // A new session for the user and the competition state the SDK keeps at each sign-in.
    static JSONObject signIn(ServerState state, ServerState.User user) throws Exception {
        JSONObject answer = newSession(user);
        // the first non-chess competition is the one the game's scores go to
        ServerState.Competition competition = null;
        for (ServerState.Competition known : state.competitions.values()) {
            if (competition == null && known.type == 1) {
                competition = known;
            }
        }
        if (competition == null) {
            return answer.put("login_status", 0).put("ranking_rule", 0).put("best_val", -1)
                    .put("rank_num", -1).put("competition_bests_desc", "");
        }
        List<ServerState.Record> ranking = ranking(state, competition, null);
        int index = indexOf(ranking, user.id);
        return answer.put("login_status", 1).put("competition_id", competition.id)
                .put("ranking_rule", competition.rankRule)
                .put("best_val", index < 0 ? -1 : ranking.get(index).score)
                .put("rank_num", index < 0 ? -1 : index + 1)
                .put("competition_bests_desc", text(competition.bestsDesc));
    }

    static JSONObject queryNonconsumer(ServerState state, Map<String, String> params)
            throws Exception {
        ServerState.User user = state.signedIn(params);
        if (user == null) {
            return GameServer.sessionInvalid();
        }
        return GameServer.ok().put("items", new JSONArray(user.nonConsumables));
    }

    // Keeps the player's record (a better score under the rule replaces it) and answers the best,
    // the rank and the places gained.
    static JSONObject uploadRecord(ServerState state, Map<String, String> params) throws Exception {
        ServerState.User user = state.signedIn(params);
        if (user == null) {
            return GameServer.sessionInvalid();
        }
        ServerState.Competition competition = state.competitions.get(params.get("competition_id"));
        if (competition == null) {
            return GameServer.error(1, "no such competition");
        }
        int score;
        try {
            score = Integer.parseInt(params.get("record_val"));
        } catch (NumberFormatException e) {
            return GameServer.error(1, "bad score");
        }
        // a chess record belongs to one event; a non-chess one to the whole competition
        String eventId = competition.type == 0 ? text(params.get("competition_event_id")) : null;
        List<ServerState.Record> ranking = ranking(state, competition, eventId);
        int before = indexOf(ranking, user.id);
        ServerState.Record record = before < 0 ? null : ranking.get(before);
        if (record == null) {
            record = new ServerState.Record();
            record.userId = user.id;
            record.competitionId = competition.id;
            record.eventId = text(params.get("competition_event_id"));
            record.eventDate = text(params.get("event_date"));
            record.score = score;
            state.records.add(record);
        } else if (competition.rankRule == 1 ? score < record.score : score > record.score) {
            record.score = score;
            record.eventDate = text(params.get("event_date"));
        }
        int after = indexOf(ranking(state, competition, eventId), user.id);
        int progress = before >= 0 && after < before ? before - after : 0;
        return GameServer.ok().put("best_val", record.score).put("rank_new", after + 1)
                .put("rank_progress", progress);
    }

    // The whole ranking and the player's index in it (-1 without a record).
    static JSONObject nonchessRankList(ServerState state, Map<String, String> params)
            throws Exception {
        ServerState.User user = state.signedIn(params);
        if (user == null) {
            return GameServer.sessionInvalid();
        }
        ServerState.Competition competition = state.competitions.get(params.get("competition_id"));
        if (competition == null) {
            return GameServer.error(1, "no such competition");
        }
        List<ServerState.Record> ranking = ranking(state, competition, null);
        return GameServer.ok().put("ranks", rows(state, ranking, ranking.size()))
                .put("rank_user_index", indexOf(ranking, user.id));
    }

    // The first top_number records of the competition (of one event when eventId is given).
    static JSONObject topRank(ServerState state, Map<String, String> params, String eventId)
            throws Exception {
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
        List<ServerState.Record> ranking = ranking(state, competition, eventId);
        return GameServer.ok().put("ranks", rows(state, ranking, count));
    }

    // The player's chess entries: each event's place, score and award state.
    static JSONObject queryAttends(ServerState state, Map<String, String> params) throws Exception {
        ServerState.User user = state.signedIn(params);
        if (user == null) {
            return GameServer.sessionInvalid();
        }
        ServerState.Competition competition = state.competitions.get(params.get("competition_id"));
        if (competition == null) {
            return GameServer.error(1, "no such competition");
        }
        JSONArray items = new JSONArray();
        for (ServerState.Record record : state.records) {
            if (competition.id.equals(record.competitionId) && user.id.equals(record.userId)) {
                int rank = indexOf(ranking(state, competition, record.eventId), user.id) + 1;
                items.put(new JSONObject().put("competition_event_id", record.eventId)
                        .put("competition_event_title", text(record.eventTitle))
                        .put("event_date", text(record.eventDate)).put("rank_num", rank)
                        .put("record_val", record.score)
                        .put("flag_user_award", record.awardStatus));
            }
        }
        return GameServer.ok().put("items", items);
    }

    static JSONObject changeNickname(ServerState state, Map<String, String> params)
            throws Exception {
        ServerState.User user = state.signedIn(params);
        if (user == null) {
            return GameServer.sessionInvalid();
        }
        String nickname = text(params.get("nickname")).trim();
        if (nickname.length() == 0) {
            return GameServer.error(1, "昵称不能为空");
        }
        for (ServerState.User other : state.users.values()) {
            if (other != user && nickname.equals(other.nickname)) {
                return GameServer.error(1, "昵称已被使用");
            }
        }
        user.nickname = nickname;
        return GameServer.ok().put("nickname", nickname);
    }

    // A new session for the user, answered with the user as each sign-in is.
    static JSONObject newSession(ServerState.User user) throws Exception {
        user.sessionId = UUID.randomUUID().toString();
        return GameServer.ok().put("userid", user.id).put("sessionid", user.sessionId)
                .put("username", text(user.userName)).put("nickname", text(user.nickname))
                .put("accounttype", user.accountType).put("binding_mobile", text(user.bindPhone));
    }

    // The competition's records (of one event when eventId is given), best first by its rule;
    // equal scores keep the order they were first made in.
    static List<ServerState.Record> ranking(ServerState state, ServerState.Competition competition,
            String eventId) {
        List<ServerState.Record> ranking = new ArrayList<ServerState.Record>();
        for (ServerState.Record record : state.records) {
            if (competition.id.equals(record.competitionId)
                    && (eventId == null || eventId.equals(record.eventId))) {
                ranking.add(record);
            }
        }
        int sign = competition.rankRule == 1 ? 1 : -1;
        ranking.sort((a, b) -> sign * Integer.compare(a.score, b.score));
        return ranking;
    }

    private static int indexOf(List<ServerState.Record> ranking, String userId) {
        for (int i = 0; i < ranking.size(); i++) {
            if (ranking.get(i).userId.equals(userId)) {
                return i;
            }
        }
        return -1;
    }

    static JSONArray rows(ServerState state, List<ServerState.Record> ranking, int count)
            throws Exception {
        JSONArray rows = new JSONArray();
        for (int i = 0; i < Math.min(count, ranking.size()); i++) {
            ServerState.Record record = ranking.get(i);
            ServerState.User user = state.users.get(record.userId);
            rows.put(new JSONObject().put("rank_num", i + 1).put("userid", record.userId)
                    .put("nickname", user == null ? "" : text(user.nickname))
                    .put("bests", record.score));
        }
        return rows;
    }

    static String text(String value) {
        return value == null ? "" : value;
    }
}
