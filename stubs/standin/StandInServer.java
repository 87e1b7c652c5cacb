/*
 * Routes /analytics/upload and every unmatched path to AnalyticsHandler, and the two config paths
 * to their handlers. A repeated start does nothing until stop, and answer writes a body of known
 * length after its headers.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the game's servers (ad config, A/B config, analytics upload), on 127.0.0.1 at the port of the
 * settings file's host. Each endpoint answers in the shape the app's parser reads and prints what it received.
 */
public final class StandInServer {
    private static HttpServer server;

    private StandInServer() {
    }

    /** Starts the server once, on 127.0.0.1:port. */
    public static synchronized void start(int port) throws IOException {
        if (server != null) return;
        // a request not read whole within a second is closed, as a plain-HTTP server does to a TLS client's hello
        System.setProperty("sun.net.httpserver.maxReqTime", "1");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new AnalyticsHandler());
        server.createContext(AbConfigHandler.PATH, new AbConfigHandler());
        server.createContext(AdConfigHandler.PATH, new AdConfigHandler());
        server.start();
        System.out.println("[server] listening on 127.0.0.1:" + port);
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    static String readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }
}
