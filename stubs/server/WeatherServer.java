package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the weather service the clock asks for the weather at its location
 * (ClockHelper.fetchWeather(latitude, longitude), address in the weather_server_url string).
 * Listens on loopback; GET /weather?lat=..&lon=.. answers with the nearest place of a small table
 * it ships: its name, the time of the answer, condition text, weather code (0-47) and temperature
 * in °C.
 */
public class WeatherServer {

    public static final int PORT = 47620;

    /** name, latitude, longitude, condition text, weather code, temperature °C */
    static final Object[][] PLACES = {
            {"Berlin", 52.52, 13.40, "Partly Cloudy", 30, 17},
            {"London", 51.51, -0.13, "Showers", 11, 12},
            {"New York", 40.71, -74.01, "Sunny", 32, 24},
            {"Tokyo", 35.68, 139.69, "Cloudy", 26, 21},
            {"Sydney", -33.87, 151.21, "Clear", 31, 19},
            {"Cairo", 30.04, 31.24, "Hot", 36, 35},
            {"Moscow", 55.76, 37.62, "Snow", 16, -4},
            {"Rio de Janeiro", -22.91, -43.17, "Thunderstorms", 4, 28},
    };

    private static boolean running;

    /**
     * Starts the server once; a port already bound (an earlier start in this JVM, under another
     * class loader) counts as running.
     */
    public static synchronized void start() {
        if (running) {
            return;
        }
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            server.createContext("/weather", WeatherServer::handle);
            server.start();
        } catch (BindException e) {
            // already served
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        running = true;
    }

    static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        int status = 200;
        String body;
        try {
            Object[] place = nearest(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon")));
            String pubDate = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm Z", Locale.ENGLISH).format(new Date());
            body = String.format(Locale.ENGLISH,
                    "{\"title\":\"Weather for %s\",\"pubDate\":\"%s\",\"text\":\"%s\",\"code\":\"%d\",\"temperature\":\"%d\"}",
                    place[0], pubDate, place[3], place[4], place[5]);
        } catch (NullPointerException | NumberFormatException e) {
            status = 400;
            body = "{\"error\":\"lat and lon are required\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The place with the shortest great-circle distance to the coordinates. */
    static Object[] nearest(double lat, double lon) {
        Object[] best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Object[] place : PLACES) {
            double lat1 = Math.toRadians(lat), lat2 = Math.toRadians((Double) place[1]);
            double dLat = lat2 - lat1, dLon = Math.toRadians((Double) place[2] - lon);
            double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
            double distance = 2 * Math.asin(Math.min(1, Math.sqrt(h)));
            if (distance < bestDistance) {
                bestDistance = distance;
                best = place;
            }
        }
        return best;
    }
}
