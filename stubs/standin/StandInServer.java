package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the servers the app talks to, which can't be had here. It keeps its state in
 * memory and computes each answer from the request. Analytics: {base}ta stores the posted
 * events, openapi/appDeviceId the device ids, openapi/appLoginUserInfo the accounts.
 */
public class StandInServer {
    private final HttpServer server;

    /** Events posted to "ta", in arrival order. */
    public final List<JSONObject> events = new ArrayList<>();
    /** Forms posted to openapi/appDeviceId. */
    public final List<Map<String, String>> deviceIds = new ArrayList<>();
    /** The last login form per "uidstr", from openapi/appLoginUserInfo. */
    public final Map<String, Map<String, String>> accounts = new LinkedHashMap<>();

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/ta", this::events);
        server.createContext("/openapi/appDeviceId", exchange -> {
            Map<String, String> form = form(exchange);
            if (form.get("wmDeviceId") == null || form.get("wmDeviceId").isEmpty()) {
                reply(exchange, 400, "wmDeviceId missing");
                return;
            }
            synchronized (this) {
                deviceIds.add(form);
            }
            reply(exchange, 200, "{\"code\":0}");
        });
        server.createContext("/openapi/appLoginUserInfo", exchange -> {
            Map<String, String> form = form(exchange);
            String uid = form.get("uidstr");
            if (uid == null || uid.isEmpty()) {
                reply(exchange, 400, "uidstr missing");
                return;
            }
            synchronized (this) {
                accounts.put(uid, form);
            }
            reply(exchange, 200, "{\"code\":0}");
        });
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer(port);
        s.server.start();
        return s;
    }

    /** The base URL, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void events(HttpExchange exchange) throws IOException {
        String body = body(exchange);
        String appKey = exchange.getRequestHeaders().getFirst("TAAPPKEY");
        JSONArray batch;
        try {
            batch = JSON.parseArray(body);
        } catch (Exception e) {
            batch = null;
        }
        if (appKey == null || appKey.isEmpty() || batch == null) {
            reply(exchange, 400, "bad batch");
            return;
        }
        synchronized (this) {
            for (int i = 0; i < batch.size(); i++) {
                events.add(batch.getJSONObject(i));
            }
        }
        reply(exchange, 200, "ok");
    }

    /** Events whose key (e_key for lifecycle events, else se_code) is the given one. */
    public synchronized List<JSONObject> events(String key) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject e : events) {
            if (key.equals(e.getString("e_key")) || key.equals(e.getString("se_code"))) {
                found.add(e);
            }
        }
        return found;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body(exchange).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), value);
            }
        }
        return form;
    }

    private static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    private static void reply(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
