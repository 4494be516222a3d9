/*
 * Part of the game-server stand-in (see GameServer): stands in for the server's pay service used by
 * the pay centre: the ways to pay the game offers, making orders and their state. It is a billing
 * stand-in: orders stay unpaid; only a test's call to ServerState.payOrder marks one paid.
 */
package gameserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

final class PayEndpoints {

    private PayEndpoints() {
    }

    static void register(GameServer server) {
        final ServerState state = server.state;
        // the game's configured ways to pay: the three carriers' SMS and two others
        state.payChannels.put("cm", "中国移动短信");
        state.payChannels.put("cu", "中国联通短信");
        state.payChannels.put("ct", "中国电信短信");
        state.payChannels.put("ali", "支付宝");
        state.payChannels.put("yeepay", "易宝支付");
        server.register("/standalone/queryPayChannel", p -> queryPayChannel(state, p));
        server.register("/standalone/makeOrder", p -> makeOrder(state, p));
        server.register("/standalone/queryOrderById", p -> queryOrderById(state, p));
    }

    private static JSONObject queryPayChannel(ServerState state, Map<String, String> params) throws Exception {
        if (state.userBySession(params.get("sessionid")) == null) {
            return GameServer.sessionInvalid();
        }
        JSONArray channels = new JSONArray();
        for (Map.Entry<String, String> channel : state.payChannels.entrySet()) {
            channels.put(new JSONObject().put("channel", channel.getKey()).put("channel_name", channel.getValue()));
        }
        return GameServer.ok().put("paychannels", channels);
    }

    private static JSONObject makeOrder(ServerState state, Map<String, String> params) throws Exception {
        ServerState.User user = state.userBySession(params.get("sessionid"));
        if (user == null) {
            return GameServer.sessionInvalid();
        }
        String itemId = params.get("itemid");
        if (itemId == null || itemId.isEmpty()) {
            return GameServer.error(2001, "missing item id");
        }
        String channel = params.get("paychannel");
        if (!state.payChannels.containsKey(channel)) {
            return GameServer.error(2002, "unknown pay channel: " + channel);
        }
        ServerState.Order order = new ServerState.Order();
        order.id = "DK" + (state.orders.size() + 1);
        order.userId = user.id;
        order.itemId = itemId;
        order.payChannel = channel;
        state.orders.put(order.id, order);
        return answer(order);
    }

    private static JSONObject queryOrderById(ServerState state, Map<String, String> params) throws Exception {
        ServerState.User user = state.userBySession(params.get("sessionid"));
        if (user == null) {
            return GameServer.sessionInvalid();
        }
        ServerState.Order order = state.orders.get(params.get("orderid"));
        if (order == null || !order.userId.equals(user.id)) {
            return GameServer.error(2003, "no such order");
        }
        return answer(order);
    }

    private static JSONObject answer(ServerState.Order order) throws Exception {
        return GameServer.ok().put("orderid", order.id).put("orderstatus", order.paid ? "1" : "0");
    }
}
