/*
 * Stand-in for the shop's HTTP backend, which can't be had here: a small local server on the JDK's
 * HTTP server and Gson. It keeps its data (read from shop-data.json beside this file) in memory and
 * does the real work for every URL the app calls. The app reaches it through the base-URL setting
 * (string resource server_base_url, read by APIUtils).
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ShopServer {

    /** Answers one POST; data is the request's "data" object, or its form parameters as strings. */
    public interface Api {
        JsonElement handle(ShopServer server, JsonObject data) throws Exception;
    }

    public static final String DATA_FILE = "stubs/shopserver/shop-data.json";
    public static final int DEFAULT_PORT = 18080;

    private final Map<String, Api> apis = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final JsonObject db;
    private HttpServer http;
    /** The Host the request being answered was sent to: the address the app reaches this server by. */
    private String requestHost;

    public ShopServer() throws IOException {
        this(new File(DATA_FILE));
    }

    public ShopServer(File dataFile) throws IOException {
        db = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        // Each part of the shop registers its URLs here.
        UserApi.register(this);
        AppVersionApi.register(this);
        ProductApi.register(this);
        OrderApi.register(this);
        ShopTabApi.register(this);
        CouponApi.register(this);
    }

    /** path as the app calls it, e.g. "/shop-mobile-web/coupon/1.0/couponList". */
    public void on(String path, Api api) {
        apis.put(path, api);
    }

    /** A file served as it is at path (GET or POST). */
    public void serveFile(String path, byte[] content) {
        files.put(path, content);
    }

    /** The server's data, as the handlers keep it. */
    public JsonObject db() {
        return db;
    }

    public static JsonObject ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("msg", "success");
        reply.add("data", data == null ? new JsonObject() : data);
        return reply;
    }

    public static JsonObject fail(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.add("data", new JsonObject());
        return reply;
    }

    public static void log(String line) {
        System.out.println("[shop-server] " + line);
    }

    public ShopServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        http.start();
        log("listening on 127.0.0.1:" + http.getAddress().getPort());
        return this;
    }

    /** A path on this server, as the app that sent the current request reaches it. */
    public String url(String path) {
        return "http://" + requestHost + path;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 200;
        byte[] out;
        try {
            byte[] file = files.get(path);
            Api api = apis.get(path);
            if (file != null) {
                out = file;
                ex.getResponseHeaders().add("Content-Type", "application/octet-stream");
            } else if (api == null) {
                status = 404;
                out = "not found".getBytes(StandardCharsets.UTF_8);
            } else {
                String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
                JsonElement reply;
                synchronized (this) {
                    requestHost = ex.getRequestHeaders().getFirst("Host");
                    reply = api.handle(this, requestData(ex, body));
                }
                out = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        log(ex.getRequestMethod() + " " + path + " -> " + status);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonObject requestData(HttpExchange ex, String body) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/json")) {
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            return json.has("data") ? json.getAsJsonObject("data") : json;
        }
        JsonObject form = new JsonObject();
        for (Map.Entry<String, String> e : parseForm(body).entrySet()) form.addProperty(e.getKey(), e.getValue());
        return form;
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return buf.toByteArray();
    }

    /** Runs the server on its own: java shopserver.ShopServer [port]. */
    public static void main(String[] args) throws IOException {
        new ShopServer().start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
    }
}
