// A plain stand-in for the game server: answers each POSTed path with the JSON file <data>/<path>.json.
package app.town.stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Data folder: system property town.server.data (default stubs/server/data). A value posted in
 * business_data picks <data>/<path>/<value>.json where that file exists; answer(path, json) overrides
 * a path; posted(path) is the form of the last request to it; start() sets town.server to baseUrl().
 */
public class GameServer {

    public static class Request {
        public final String path;
        public final Map<String, String> form;

        Request(String path, Map<String, String> form) {
            this.path = path;
            this.form = form;
        }
    }

    public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final HttpServer server;

    public GameServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static GameServer start() throws IOException {
        GameServer gameServer = new GameServer(0);
        System.setProperty("town.server", gameServer.baseUrl());
        return gameServer;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void answer(String path, String json) {
        answers.put(path, json);
    }

    public Map<String, String> posted(String path) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i).path.equals(path)) {
                    return requests.get(i).form;
                }
            }
        }
        return null;
    }

    public long count(String path) {
        synchronized (requests) {
            return requests.stream().filter(r -> r.path.equals(path)).count();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        requests.add(new Request(path, form));
        String json = answers.get(path);
        if (json == null) {
            Path dir = Paths.get(System.getProperty("town.server.data", "stubs/server/data"));
            Path file = dir.resolve(path + ".json");
            try {
                Map<?, ?> data = new Gson().fromJson(form.get("business_data"), Map.class);
                for (Object value : data.values()) {
                    if (String.valueOf(value).matches("\\w+") && Files.exists(dir.resolve(path + "/" + value + ".json"))) {
                        file = dir.resolve(path + "/" + value + ".json");
                    }
                }
            } catch (RuntimeException noPlainJson) {
            }
            json = Files.exists(file) ? new String(Files.readAllBytes(file), StandardCharsets.UTF_8) : null;
        }
        byte[] bytes = json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(json == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
