/*
 * Answers the A/B config endpoint. A missing or unknown groupId is assigned round-robin over
 * GROUPS, as "1", "2", "1", and so on. The config is built from that group's values, and its ETag
 * is the quoted hex MD5 of the config JSON, so changing a group's values changes the ETag. A
 * status set in nextStatus answers one request only and then resets to zero.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in server's endpoint for the A/B config (android.content.ContentApi's POST). It keeps the user in the
 * test group the request names, or puts a new user into a group in turn; answers the request's country, the group's
 * remote values and the server time, with an ETag of the config: when the request's If-None-Match is that ETag, the
 * answer carries only the server time.
 */
public final class AbConfigHandler implements HttpHandler {
    static final String PATH = "/service_aps/ab_test/get_info";
    static final String TEST_KEY = "ab_test_1";

    /** Remote values per group (name → value). */
    private static final Map<String, JSONObject> GROUPS = new ConcurrentHashMap<>();
    private static int nextGroup;

    static {
        try {
            GROUPS.put("1", new JSONObject().put("level_count", "10").put("show_hint", "true").put("hint_price", "1.5"));
            GROUPS.put("2", new JSONObject().put("level_count", "12").put("show_hint", "false").put("hint_price", "2.5"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An HTTP status that the next request is answered with instead of the config (0: none). */
    public static volatile int nextStatus;

    /** Sets the remote values of a group (a changed config gets a new ETag). */
    public static void setGroupValues(String group, JSONObject values) {
        GROUPS.put(group, values);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body = StandInServer.readBody(exchange);
        String ifNoneMatch = exchange.getRequestHeaders().getFirst("If-None-Match");
        System.out.println("[server] " + exchange.getRequestMethod() + " " + exchange.getRequestURI()
                + " If-None-Match=" + ifNoneMatch + " " + body);
        int status = nextStatus;
        nextStatus = 0;
        if (status != 0) {
            StandInServer.answer(exchange, status, "");
            return;
        }
        try {
            JSONObject request = body.isEmpty() ? new JSONObject() : new JSONObject(body);
            String group = request.optString("groupId");
            if (!GROUPS.containsKey(group)) {
                synchronized (AbConfigHandler.class) {
                    group = String.valueOf(nextGroup++ % GROUPS.size() + 1);
                }
            }
            JSONObject config = config(request.optString("country"), group);
            String eTag = eTag(config.toString());
            JSONObject answer = eTag.equals(ifNoneMatch) ? new JSONObject() : config;
            answer.put("timestamp", System.currentTimeMillis());
            exchange.getResponseHeaders().set("ETag", eTag);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            StandInServer.answer(exchange, 200, answer.toString());
        } catch (JSONException e) {
            StandInServer.answer(exchange, 400, e.getMessage());
        }
    }

    private static JSONObject config(String country, String group) throws JSONException {
        JSONArray items = new JSONArray();
        JSONObject values = GROUPS.get(group);
        for (Iterator<String> it = values.keys(); it.hasNext(); ) {
            String name = it.next();
            items.put(new JSONObject().put("key", TEST_KEY).put("label", group).put("format", name)
                    .put("target", values.getString(name)));
        }
        return new JSONObject().put("kind", country)
                .put("primary", new JSONObject().put("key", TEST_KEY).put("label", group))
                .put("items", items);
    }

    private static String eTag(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return "\"" + hex + "\"";
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
