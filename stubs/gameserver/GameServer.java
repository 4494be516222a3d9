/*
 * Stand-in for the platform SDK's game server (the "/standalone/..." endpoints), which cannot be
 * had here. A small HTTP server on this machine's loopback address, keeping all state in memory
 * (ServerState) and computing every answer from what it was sent. RequestManager reaches it only
 * through the system property "dk.server.url".
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public final class GameServer {

    /** One "/standalone/..." endpoint: the request's form parameters in, the JSON answer out. */
    public interface Endpoint {
        JSONObject handle(Map<String, String> params) throws Exception;
    }

    public final ServerState state = new ServerState();

    private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();

    private HttpServer http;

    public GameServer() {
        // each area registers its endpoints here
        PlatformEndpoints.register(this);
        ChessEndpoints.register(this);
        PayEndpoints.register(this);
        AccountEndpoints.register(this);
    }

    public void register(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Starts on the loopback address; port 0 picks a free one. */
    public void start(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::answer);
        http.start();
    }

    public String getUrl() {
        return "http://localhost:" + http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    private void answer(HttpExchange exchange) {
        JSONObject result;
        try {
            Endpoint endpoint = endpoints.get(exchange.getRequestURI().getPath());
            if (endpoint == null) {
                result = error(404, "no such endpoint");
            } else {
                synchronized (state) {
                    result = endpoint.handle(parse(read(exchange.getRequestBody())));
                }
            }
        } catch (Exception e) {
            result = error(500, String.valueOf(e));
        }
        try {
            byte[] body = result.toString().getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } catch (Exception e) {
            exchange.close();
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        return body.toString("UTF-8");
    }

    static Map<String, String> parse(String form) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    public static JSONObject ok() throws Exception {
        return new JSONObject().put("errorcode", 0).put("message", "");
    }

    public static JSONObject sessionInvalid() {
        return error(1004, "session invalid");
    }

    public static JSONObject error(int code, String message) {
        try {
            return new JSONObject().put("errorcode", code).put("message", message);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
