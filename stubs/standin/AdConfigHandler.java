/*
 * Counts and prints each ad config request, Base64-decoding every form value that decodes. It then
 * answers either the set error status with an empty body or 200 with {"": ""}. The status stays
 * until setStatus changes it, unlike AbConfigHandler's one-shot nextStatus.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's endpoint for the ad config (android.app.AdConfigLoader.sendRequest: a POST whose form
 * parameter carries the request JSON in Base64; sign, timestamp and eTag travel in headers). It prints what it
 * received (headers, form, the decoded request JSON).
 * The names of the answer's fields are hidden strings in the client, and hidden strings decode to "": the answer's
 * code, eTag and config all sit in the one field "". The answer the client can read is therefore {"": ""}: code ""
 * (success), eTag "" and no config, which the client takes as "config unchanged". {@link #setStatus} makes the
 * endpoint answer an HTTP error instead (the client's failure path).
 */
public final class AdConfigHandler implements HttpHandler {
    static final String PATH = "/service_aps/ad_unit/get_info";

    private static volatile int status = 200;
    private static volatile int requests;

    /** The HTTP status of the next answers (200: the config answer; else an error with an empty body). */
    public static void setStatus(int code) {
        status = code;
    }

    /** How many config requests arrived. */
    public static int requests() {
        return requests;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        requests++;
        String body = StandInServer.readBody(exchange);
        StringBuilder received = new StringBuilder("[server] ad config ").append(exchange.getRequestMethod())
                .append(' ').append(exchange.getRequestURI());
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            received.append("\n  header ").append(header.getKey()).append(": ").append(header.getValue());
        }
        received.append("\n  form ").append(body);
        for (String pair : body.split("&")) {
            String value = URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8);
            try {
                received.append("\n  request ").append(new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8));
            } catch (IllegalArgumentException notBase64) {
                // a plain form value: printed with the form
            }
        }
        System.out.println(received);
        if (status != 200) {
            StandInServer.answer(exchange, status, "");
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        StandInServer.answer(exchange, 200, "{\"\": \"\"}");
    }
}
