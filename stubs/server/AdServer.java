// Stand-in for the ad server (not served): a small HTTP server on loopback at the port of the
// app's ad_server_url setting (src/main/res/values/ads.xml). POST /config answers
// stubs/server/ad_config.json with ${base} set to its own address; GET /new takes the install
// report. setError makes a path answer an error status with a Retry-After header.
// Its state is kept in one JDK map in the system properties, so every class loader's copy of this
// class (Robolectric loads several) sees the running server's state.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AdServer {
    private static final String STATE = "server.AdServer.state";
    private static final File DIR = new File(System.getProperty("user.dir"));

    private AdServer() {
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> state() {
        synchronized (System.class) {
            Object state = System.getProperties().get(STATE);
            if (state == null) {
                state = new ConcurrentHashMap<String, Object>();
                System.getProperties().put(STATE, state);
            }
            return (Map<String, Object>) state;
        }
    }

    /** The address the app's ad_server_url setting names. */
    public static String baseUrl() {
        try {
            String values = new String(Files.readAllBytes(new File(DIR, "src/main/res/values/ads.xml").toPath()),
                    StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("name=\"ad_server_url\"[^>]*>([^<]+)<").matcher(values);
            if (!m.find()) {
                throw new IllegalStateException("ad_server_url not set");
            }
            return m.group(1).trim();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void start() {
        if (state().containsKey("running")) {
            return;
        }
        java.net.URI uri = java.net.URI.create(baseUrl());
        try {
            HttpServer server = HttpServer.create(
                    new InetSocketAddress(InetAddress.getByName(uri.getHost()), uri.getPort()), 0);
            server.createContext("/", AdServer::handle);
            server.start();
        } catch (BindException e) {
            // started before by another class loader's copy, or by an earlier run
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        state().put("running", Boolean.TRUE);
    }

    /** Makes the path answer the status with a Retry-After header (seconds; none when 0). */
    public static void setError(String path, int status, long retryAfterSeconds) {
        state().put("error:" + path, status + "," + retryAfterSeconds);
    }

    /** Clears the errors and the request counts. */
    public static void reset() {
        state().keySet().removeIf(key -> key.startsWith("error:") || key.startsWith("count:"));
    }

    /** How many requests the path got since the last reset. */
    public static int requests(String path) {
        Object count = state().get("count:" + path);
        return count == null ? 0 : ((AtomicInteger) count).get();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        ((AtomicInteger) state().computeIfAbsent("count:" + path, k -> new AtomicInteger())).incrementAndGet();
        Object error = state().get("error:" + path);
        int status;
        String body;
        if (error != null) {
            String[] parts = ((String) error).split(",");
            status = Integer.parseInt(parts[0]);
            body = "{\"Error\":\"Server error\"}";
            if (!"0".equals(parts[1])) {
                exchange.getResponseHeaders().add("Retry-After", parts[1]);
            }
        } else if (path.equals("/config") && "POST".equals(exchange.getRequestMethod())) {
            status = 200;
            body = new String(Files.readAllBytes(new File(DIR, "stubs/server/ad_config.json").toPath()),
                    StandardCharsets.UTF_8).replace("${base}", baseUrl());
        } else if (path.equals("/new")) {
            status = 200;
            body = "{}";
        } else {
            status = 404;
            body = "{\"Error\":\"Not found\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
