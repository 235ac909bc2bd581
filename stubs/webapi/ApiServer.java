/*
 * Stand-in for the company's web API, which can't be had here. It signs in the users listed in
 * users.csv beside it (email, password, name, employee id, sysconf) and keeps the records that
 * signed-in users send, in memory.
 * Run: java stubs/webapi/ApiServer.java [port]   (from the project's root; port 8089 by default)
 */
package webapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {
    private final HttpServer server;
    private final Map<String, String[]> users = new HashMap<>();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    /** The bodies of the records taken, in the order they came. */
    public final List<String> records = new CopyOnWriteArrayList<>();

    public ApiServer(int port, Path usersFile) throws IOException {
        for (String line : Files.readAllLines(usersFile, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                String[] fields = line.split(",");
                users.put(fields[0], fields);
            }
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/login", this::login);
        server.createContext("/records", this::records);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void login(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String[] user = users.get(field(body, "email"));
        if (user == null || !user[1].equals(field(body, "password"))) {
            answer(exchange, 401, "{\"error\":\"Invalid email or password\"}");
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        answer(exchange, 200, "{\"token\":" + quote(token) + ",\"user\":{\"name\":" + quote(user[2])
                + ",\"email\":" + quote(user[0]) + ",\"sysconf\":" + quote(user[4])
                + ",\"employee\":{\"id\":" + quote(user[3]) + "}}}");
    }

    private void records(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !tokens.contains(authorization.replaceFirst("^Bearer ", ""))) {
            answer(exchange, 401, "{\"error\":\"Unauthorized\"}");
            return;
        }
        records.add(body);
        answer(exchange, 200, "{\"saved\":true}");
    }

    /** A string field of a flat JSON object, with its escapes undone, or null. */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1).replaceAll("\\\\(.)", "$1") : null;
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        new ApiServer(port, Path.of("stubs/webapi/users.csv"));
        System.out.println("Web API stand-in on http://localhost:" + port);
    }
}
