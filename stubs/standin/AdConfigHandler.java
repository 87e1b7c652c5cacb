package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/** The stand-in server's endpoint for the ad config. */
final class AdConfigHandler implements HttpHandler {
    static final String PATH = "/service_aps/ad_unit/get_info";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        System.out.println("[server] " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + StandInServer.readBody(exchange));
        StandInServer.answer(exchange, 404, "");
    }
}
