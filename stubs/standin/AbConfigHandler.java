package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/** The stand-in server's endpoint for the A/B config. */
final class AbConfigHandler implements HttpHandler {
    static final String PATH = "/ab";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        System.out.println("[server] " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + StandInServer.readBody(exchange));
        StandInServer.answer(exchange, 404, "");
    }
}
