// Stands in for the MET Norway locationforecast API (api.met.no): clear-sky UV computed from the sun's elevation.
package met;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A small HTTP server on 127.0.0.1 that answers the forecast request the app makes,
 * {@value #FORECAST_PATH}?lat=..&amp;lon=.., with the compact JSON shape (only the fields the app
 * reads, plus type, geometry and meta): one entry per hour from the current UTC hour for
 * {@value #HOURS} hours, each with {@code data.instant.details.ultraviolet_index_clear_sky}
 * computed for that place and hour. The response carries an {@code Expires} header (IMF-fixdate,
 * RFC 1123 form) a set time ahead. Run {@link #main} to serve it, or {@link #start()} and
 * {@link #stop()} it from a test.
 */
public final class MetServer {

    public static final String FORECAST_PATH = "/weatherapi/locationforecast/2.0/compact";
    /**
     * MET's compact timeseries goes on for several more days, hourly at first and then in 6-hour
     * steps. Here it always ends after these 72 hourly entries.
     */
    public static final int HOURS = 72;

    private static final DateTimeFormatter HTTP_DATE =
            DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter ISO_TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).withZone(ZoneOffset.UTC);

    private final int requestedPort;
    private final Duration expiresAfter;
    private HttpServer server;
    private volatile int errorStatus;
    private volatile String lastQuery;
    private volatile String lastUserAgent;
    private final AtomicInteger forecastRequests = new AtomicInteger();

    /** An ephemeral port; responses expire 30 minutes after they are sent. */
    public MetServer() {
        this(0, Duration.ofMinutes(30));
    }

    /** Port 0 picks a free port. */
    public MetServer(int port, Duration expiresAfter) {
        this.requestedPort = port;
        this.expiresAfter = expiresAfter;
    }

    /** Starts serving and returns the base URL to give the app, ending in "/". */
    public synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
            server.createContext("/", this::handle);
            server.start();
        }
        return baseUrl();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public synchronized int port() {
        if (server == null) throw new IllegalStateException("MetServer is not running");
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** From now on the forecast request is answered with this HTTP status and no forecast; 0 restores normal answers. */
    public void answerWithStatus(int status) {
        errorStatus = status;
    }

    /** How many forecast requests reached the server. */
    public int forecastRequestCount() {
        return forecastRequests.get();
    }

    /** The query string of the last forecast request, or null. */
    public String lastQuery() {
        return lastQuery;
    }

    /** The User-Agent of the last forecast request, or null. */
    public String lastUserAgent() {
        return lastUserAgent;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!FORECAST_PATH.equals(path)) {
                send(exchange, 404, error(404, "Not found: " + path), null);
                return;
            }
            forecastRequests.incrementAndGet();
            lastQuery = exchange.getRequestURI().getRawQuery();
            // The User-Agent is only recorded. A request without one is still answered, whereas
            // MET refuses requests that lack an identifying User-Agent with 403.
            lastUserAgent = exchange.getRequestHeaders().getFirst("User-Agent");
            if (!"GET".equals(exchange.getRequestMethod())) {
                send(exchange, 405, error(405, "Method not allowed"), null);
                return;
            }
            int status = errorStatus;
            if (status != 0) {
                send(exchange, status, error(status, "Error answer set by the test"), null);
                return;
            }
            Map<String, String> query = parseQuery(lastQuery);
            double lat;
            double lon;
            try {
                lat = Double.parseDouble(query.get("lat"));
                lon = Double.parseDouble(query.get("lon"));
            } catch (NullPointerException | NumberFormatException e) {
                send(exchange, 400, error(400, "lat and lon are required numbers"), null);
                return;
            }
            if (lat < -90 || lat > 90 || lon < -180 || lon > 180) {
                send(exchange, 400, error(400, "lat or lon out of range"), null);
                return;
            }
            Instant now = Instant.now();
            String expires = HTTP_DATE.format(now.plus(expiresAfter));
            send(exchange, 200, forecast(lat, lon, now), expires);
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String json, String expires) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        if (expires != null) {
            exchange.getResponseHeaders().set("Expires", expires);
            // Last-Modified is the send time, so it changes on every answer, and If-Modified-Since
            // is never read. MET keeps Last-Modified fixed until new data arrives and can answer
            // 304; here every valid request gets a full 200.
            exchange.getResponseHeaders().set("Last-Modified", HTTP_DATE.format(Instant.now()));
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String error(int status, String reason) {
        return "{\"status\":" + status + ",\"reason\":\"" + reason.replace("\"", "'") + "\"}";
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> result = new HashMap<>();
        if (rawQuery == null) return result;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            result.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return result;
    }

    /** The compact forecast for the place, hourly from the UTC hour that holds {@code now}. */
    static String forecast(double lat, double lon, Instant now) {
        Instant first = now.truncatedTo(ChronoUnit.HOURS);
        StringBuilder json = new StringBuilder(HOURS * 110 + 400);
        json.append("{\"type\":\"Feature\",\"geometry\":{\"type\":\"Point\",\"coordinates\":[")
                .append(lon).append(',').append(lat).append(",0]},\"properties\":{\"meta\":{\"updated_at\":\"")
                .append(ISO_TIME.format(first)).append("\",\"units\":{\"ultraviolet_index_clear_sky\":\"1\"}},")
                .append("\"timeseries\":[");
        for (int i = 0; i < HOURS; i++) {
            Instant time = first.plus(i, ChronoUnit.HOURS);
            if (i > 0) json.append(',');
            json.append("{\"time\":\"").append(ISO_TIME.format(time))
                    .append("\",\"data\":{\"instant\":{\"details\":{\"ultraviolet_index_clear_sky\":")
                    .append(String.format(Locale.US, "%.1f", uvIndexClearSky(lat, lon, time)))
                    .append("}}}}");
        }
        return json.append("]}}").toString();
    }

    /** Clear-sky UV index from the sun's elevation: 12.5 * cos(zenith)^2.42 by day, 0 at night. */
    public static double uvIndexClearSky(double lat, double lon, Instant time) {
        double elevation = solarElevationDegrees(lat, lon, time);
        if (elevation <= 0) return 0.0;
        double cosZenith = Math.sin(Math.toRadians(elevation));
        return 12.5 * Math.pow(cosZenith, 2.42);
    }

    /** The sun's elevation above the horizon in degrees (NOAA's approximation, no refraction). */
    public static double solarElevationDegrees(double lat, double lon, Instant time) {
        ZonedDateTime utc = time.atZone(ZoneOffset.UTC);
        double hour = utc.getHour() + utc.getMinute() / 60.0 + utc.getSecond() / 3600.0;
        int daysInYear = utc.toLocalDate().lengthOfYear();
        double gamma = 2 * Math.PI / daysInYear * (utc.getDayOfYear() - 1 + (hour - 12) / 24);
        double equationOfTime = 229.18 * (0.000075 + 0.001868 * Math.cos(gamma) - 0.032077 * Math.sin(gamma)
                - 0.014615 * Math.cos(2 * gamma) - 0.040849 * Math.sin(2 * gamma));
        double declination = 0.006918 - 0.399912 * Math.cos(gamma) + 0.070257 * Math.sin(gamma)
                - 0.006758 * Math.cos(2 * gamma) + 0.000907 * Math.sin(2 * gamma)
                - 0.002697 * Math.cos(3 * gamma) + 0.00148 * Math.sin(3 * gamma);
        double trueSolarMinutes = hour * 60 + equationOfTime + 4 * lon;
        double hourAngle = Math.toRadians(trueSolarMinutes / 4 - 180);
        double latRad = Math.toRadians(lat);
        double cosZenith = Math.sin(latRad) * Math.sin(declination)
                + Math.cos(latRad) * Math.cos(declination) * Math.cos(hourAngle);
        cosZenith = Math.max(-1.0, Math.min(1.0, cosZenith));
        return 90.0 - Math.toDegrees(Math.acos(cosZenith));
    }

    /** Args: [port] [expires-after-seconds]. Prints the base URL and serves until the process ends. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        long expiresSeconds = args.length > 1 ? Long.parseLong(args[1]) : 1800;
        MetServer metServer = new MetServer(port, Duration.ofSeconds(expiresSeconds));
        String url = metServer.start();
        Runtime.getRuntime().addShutdownHook(new Thread(metServer::stop));
        System.out.println(url);
        System.out.flush();
    }
}
