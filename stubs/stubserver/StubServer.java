package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the servers the app and its ad SDK talk to (app API, ad config, statistics,
 * user/login, awards), which are not here. A small HTTP server on 127.0.0.1 and a free port; each
 * area registers its routes (path prefixes), and every answer is built from what the request
 * carries. {@link #start()} puts the base URL into the system property {@link #URL_PROPERTY}, the
 * setting the app's and the SDK's base URLs read.
 */
public final class StubServer {
    public static final String URL_PROPERTY = "app.server.url";

    /** Builds the JSON answer of one request. */
    public interface Handler {
        String handle(Request request) throws Exception;
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, List<String>> headers;
        public final String body;

        Request(String method, String path, Map<String, String> query, Map<String, List<String>> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }
    }

    private static final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private static final List<Request> received = Collections.synchronizedList(new ArrayList<>());
    private static HttpServer server;
    private static String url;

    private StubServer() {
    }

    /** Starts the server once, with every area's routes, and returns its base URL. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", StubServer::serve);
            server.start();
            AppApi.register();
            PushApi.register();
            UserApi.register();
            StatisticsApi.register();
            AwardApi.register();
            AdApi.register();
            url = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        System.setProperty(URL_PROPERTY, url);
        return url;
    }

    public static void route(String pathPrefix, Handler handler) {
        routes.put(pathPrefix, handler);
    }

    /** The requests received so far, oldest first. */
    public static List<Request> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Request request = new Request(exchange.getRequestMethod(), path,
                parseQuery(exchange.getRequestURI().getRawQuery()), exchange.getRequestHeaders(),
                readAll(exchange.getRequestBody()));
        received.add(request);
        Handler handler = null;
        String best = "";
        for (Map.Entry<String, Handler> e : routes.entrySet()) {
            if (path.startsWith(e.getKey()) && e.getKey().length() >= best.length()) {
                best = e.getKey();
                handler = e.getValue();
            }
        }
        int status = 200;
        String answer;
        if (handler == null) {
            status = 404;
            answer = "{\"code\":404,\"msg\":\"no route " + path + "\"}";
        } else {
            try {
                answer = handler.handle(request);
            } catch (Exception e) {
                status = 500;
                answer = "{\"code\":500,\"msg\":\"" + e + "\"}";
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
