/*
 * Stand-in for the exchange's server and the stats server (ad services that can't be had here),
 * on the JDK's HTTP server, for this machine only. The exchange's calls are GETs (ping, installed,
 * apps, interstitial, notification) answered from a data file of apps, leaving out the asking
 * package; images are the one placeholder PNG. Stats are JSON POSTs: video_complete counts one
 * for the user, check_video gives permit 1 while that count is under the limit.
 * Run from the project's root: java stubs/java/standin/StandInServer.java PORT [LIMIT] [DATA]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {
    /** What each request asked: the call and its values, or the posted JSON. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Integer> completions = new HashMap<>();
    private final List<String[]> apps = new ArrayList<>();
    private final int limit;
    private final HttpServer server;

    /**
     * data: one app a line, tab-separated: package, name, vendor, price, paying (1 or 0), description.
     */
    public StandInServer(int port, int limit, Path data) throws IOException {
        this.limit = limit;
        for (String line : Files.readAllLines(data)) {
            if (!line.isBlank()) {
                apps.add(line.split("\t"));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring(1);
        byte[] reply;
        if (call.endsWith(".png")) {
            reply = Files.readAllBytes(Path.of("stubs/data/placeholder.png"));
        } else if ("POST".equals(exchange.getRequestMethod())) {
            reply = stats(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
        } else {
            reply = exchange(call, exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(200, reply.length);
        exchange.getResponseBody().write(reply);
        exchange.close();
    }

    private String stats(String json) {
        requests.add(json);
        String function = field(json, "f");
        String user = field(json, "userid");
        synchronized (completions) {
            int done = completions.getOrDefault(user, 0);
            if ("video_complete".equals(function)) {
                completions.put(user, done + 1);
            } else if ("check_video".equals(function)) {
                return "{\"permit\":" + (done < limit ? 1 : 0) + "}";
            }
        }
        return "{\"result\":1}";
    }

    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    private String exchange(String call, String query) {
        Map<String, String> values = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] nameValue = pair.split("=", 2);
            values.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
        }
        requests.add(call + " " + values);
        List<String> found = new ArrayList<>();
        for (String[] app : apps) {
            boolean paying = "1".equals(app[4]);
            if (!app[0].equals(values.get("package")) && (paying || "apps".equals(call))) {
                found.add(String.format("{\"package\":\"%s\",\"name\":\"%s\",\"vendor\":\"%s\",\"price\":\"%s\",\"description\":\"%s\","
                        + "\"icon\":\"/placeholder.png\",\"image\":\"/placeholder.png\"}", app[0], app[1], app[2], app[3], app[5]));
            }
        }
        switch (call) {
            case "apps":
            case "interstitial":
                return "[" + String.join(",", found) + "]";
            case "notification":
                return found.isEmpty() ? "{}" : found.get(0);
            default:
                return "{\"result\":1}";
        }
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(Integer.parseInt(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 3,
                Path.of(args.length > 2 ? args[2] : "stubs/data/apps.tsv"));
        System.out.println("stand-in server on http://127.0.0.1:" + server.port() + "/");
    }
}
