/*
 * Stores accepted upload bodies, copied out by received(); an upload POST whose body lacks a
 * leading events array gets code 1 and is not stored.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in server's endpoint for the analytics upload (POST {"events":[...]} to /analytics/upload): prints
 * each event received and answers {"code":0,...}, the shape the uploader's parser (Converter) reads. Other paths
 * that no other handler takes are printed and answered 404.
 */
public final class AnalyticsHandler implements HttpHandler {
    static final String PATH = "/";
    static final String UPLOAD_PATH = "/analytics/upload";

    private static final List<String> received = new ArrayList<>();

    /** The bodies of the uploads received so far. */
    public static synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body = StandInServer.readBody(exchange);
        System.out.println("[server] " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
        if (!UPLOAD_PATH.equals(exchange.getRequestURI().getPath()) || !"POST".equals(exchange.getRequestMethod())) {
            StandInServer.answer(exchange, 404, "");
            return;
        }
        if (!body.trim().startsWith("{\"events\":[")) {
            StandInServer.answer(exchange, 200, "{\"code\":1,\"msg\":\"no events\"}");
            return;
        }
        synchronized (AnalyticsHandler.class) {
            received.add(body);
        }
        StandInServer.answer(exchange, 200, "{\"code\":0,\"msg\":\"ok\",\"data\":{}}");
    }
}
