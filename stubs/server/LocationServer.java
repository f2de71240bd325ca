/*
 * Stand-in for the app's location server, which can't be had here: a small working replacement
 * for its two endpoints, keeping in memory the fixes it is sent.
 *   POST location/insert.php  stores the GPSRequest JSON it gets and answers {"status": ...}
 *   POST location/select.php  answers {"locations": [...]}, the fixes stored so far, in order
 * Start: java stubs/server/LocationServer.java [port]   (8080, the port of the app's base_url)
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationServer {

    /** The stored fixes, each as the JSON object that was posted. */
    public final List<String> fixes = new CopyOnWriteArrayList<>();
    private final HttpServer http;

    public LocationServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/location/insert.php", exchange -> {
            fixes.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim());
            answer(exchange, "{\"status\":\"Location stored, " + fixes.size() + " in all\"}");
        });
        http.createContext("/location/select.php", exchange -> {
            exchange.getRequestBody().readAllBytes();
            answer(exchange, "{\"locations\":[" + String.join(",", fixes) + "]}");
        });
        http.start();
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        new LocationServer(port);
        System.out.println("Location server stand-in on http://127.0.0.1:" + port + "/");
    }
}
