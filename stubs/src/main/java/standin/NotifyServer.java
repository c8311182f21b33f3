// Stand-in for the notification web server that 008 calls on each join: prints each notification's parameters and answers 200. java -cp stubs/target/stubs.jar standin.NotifyServer <port>
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

public final class NotifyServer {
    /** The parameters of each notification received, oldest first. */
    public final List<Map<String, String>> received = new ArrayList<Map<String, String>>();
    private final HttpServer http;

    /** Listens on 127.0.0.1 at this port (0: any free one). */
    public NotifyServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", exchange -> {
            Map<String, String> parameters = parse(exchange.getRequestURI().getRawQuery());
            synchronized (received) {
                received.add(parameters);
            }
            System.out.println("Notification " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + parameters);
            byte[] body = "OK".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private static Map<String, String> parse(String query) throws UnsupportedEncodingException {
        Map<String, String> parameters = new LinkedHashMap<String, String>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int equals = pair.indexOf('=');
                String name = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                parameters.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return parameters;
    }

    public static void main(String[] args) throws IOException {
        NotifyServer server = new NotifyServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Notification stand-in listening on 127.0.0.1:" + server.getPort());
    }
}
