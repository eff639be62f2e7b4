package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

/**
 * Stand-in for the servers the app talks to, which can't be had here. It keeps its state in
 * memory, seeded from the JSON files in stubs/standin, and computes each answer from the request.
 * Analytics: {base}ta stores the posted events, openapi/appDeviceId the device ids,
 * openapi/appLoginUserInfo the accounts. App key: v2/appkey makes a DEK for the device and
 * wraps it with the posted RSA public key; a newer key for a device revokes the older. CMS:
 * v2/{path}, one route per request path; a request naming a revoked or unknown kid gets 40102.
 */
public class StandInServer {
    private final HttpServer server;

    /** Events posted to "ta", in arrival order. */
    public final List<JSONObject> events = new ArrayList<>();
    /** Forms posted to openapi/appDeviceId. */
    public final List<Map<String, String>> deviceIds = new ArrayList<>();
    /** The last login form per "uidstr", from openapi/appLoginUserInfo. */
    public final Map<String, Map<String, String>> accounts = new LinkedHashMap<>();
    /** The DEK (32 hex chars) of every kid issued, and the live kid of each device. */
    public final Map<String, String> deks = new HashMap<>();
    public final Map<String, String> deviceKids = new HashMap<>();
    /** CMS routes by path under v2/. */
    private final Map<String, Route> routes = new HashMap<>();
    private final JSONObject data;

    /** Answers a CMS request from its form parameters. */
    public interface Route {
        Object answer(Map<String, String> params);
    }

    private StandInServer(int port) throws IOException {
        data = new JSONObject();
        File[] seeds = new File(System.getProperty("standin.data", "stubs/standin")).listFiles((dir, name) -> name.endsWith(".json"));
        for (File seed : seeds) {
            data.putAll(JSON.parseObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)));
        }
        for (String path : new String[]{"oa/home", "oa/subscribe/list", "oa/area/list", "oa/subscribe",
                "oa/unsubscribe", "poa/faq/list", "poa/faq/delete", "poa/info/list", "poa/consult/list", "member/info",
                "member/token/refresh", "member/social/login", "upload/query", "live/list", "tv/list",
                "tv/demand", "course/list", "course/detail", "course/online", "course/exit"}) {
            routes.put(path, params -> page(path, params));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v2/appkey", this::appKey);
        server.createContext("/v2/", this::cms);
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
        PoaRoutes.install(this);
        OaRoutes.install(this);
        CourseRoutes.install(this);
        ScreenRoutes.install(this);
        LegalAidRoutes.install(this);
        JssdkRoutes.install(this);
    }

    /** Sets the route of a CMS path under v2/. */
    public synchronized void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    public static StandInServer start(int port) throws IOException {
        StandInServer standIn = new StandInServer(port);
        standIn.server.start();
        return standIn;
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

    /**
     * The seeded list of a path as {"<key>": items of the page, "nextpage": bool}; "page" and
     * "pagesize" choose the page, all items when no size is given.
     */
    public synchronized JSONObject page(String path, Map<String, String> params) {
        JSONObject seed = data.getJSONObject(path);
        JSONArray items = seed == null ? new JSONArray() : seed.getJSONArray("items");
        return slice(items, Math.max(1, number(params.get("page"), 1)), number(params.get("pagesize"), items.size()),
                seed == null ? "data" : seed.getString("key"));
    }

    /** A copy of the seeded items of the path, for a route's own state. */
    synchronized List<JSONObject> seeded(String path) {
        JSONObject seed = data.getJSONObject(path);
        return seed == null ? new ArrayList<>() : JSON.parseArray(seed.getJSONArray("items").toJSONString(), JSONObject.class);
    }

    /** {"<key>": the items of the page (from 1) of that size, "nextpage": more after it}. */
    static JSONObject slice(List<?> items, int page, int size, String key) {
        int from = Math.min(items.size(), (page - 1) * size);
        int to = Math.min(items.size(), from + size);
        JSONObject answer = new JSONObject();
        answer.put(key, new JSONArray(new ArrayList<Object>(items.subList(from, to))));
        answer.put("nextpage", to < items.size());
        return answer;
    }

    static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            return otherwise;
        }
    }

    private void cms(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/v2/".length());
        Route route = routes.get(path);
        if (route == null) {
            reply(exchange, 404, "no route " + path);
            return;
        }
        Map<String, String> params = form(exchange);
        String kid = params.get("kid");
        synchronized (this) {
            if (kid != null && !deviceKids.containsValue(kid)) {
                reply(exchange, 200, "{\"state\":false,\"code\":40102,\"error\":\"key rejected\"}");
                return;
            }
        }
        reply(exchange, 200, JSON.toJSONString(route.answer(params)));
    }

    private void appKey(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        JSONObject answer = new JSONObject();
        String device = form.get("device_id");
        String pem = form.get("pubkey");
        if (device == null || device.isEmpty() || pem == null || form.get("nonce") == null || form.get("ts") == null) {
            answer.put("state", false);
            answer.put("error", "device_id, pubkey, ts and nonce are required");
            reply(exchange, 200, answer.toJSONString());
            return;
        }
        try {
            byte[] der = Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""));
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
            byte[] dek = new byte[16];
            new SecureRandom().nextBytes(dek);
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            String kid = "k" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            StringBuilder hex = new StringBuilder();
            for (byte b : dek) {
                hex.append(String.format("%02x", b & 0xff));
            }
            synchronized (this) {
                deks.put(kid, hex.toString());
                deviceKids.put(device, kid);
            }
            JSONObject common = new JSONObject();
            common.put("kid", kid);
            common.put("wrapped_dek", Base64.getEncoder().encodeToString(cipher.doFinal(dek)));
            common.put("expire_time", System.currentTimeMillis() / 1000 + 30L * 24 * 3600);
            JSONObject body = new JSONObject();
            body.put("common", common);
            answer.put("state", true);
            answer.put("error", "");
            answer.put("data", body);
        } catch (Exception e) {
            answer.put("state", false);
            answer.put("error", "bad pubkey: " + e.getMessage());
        }
        reply(exchange, 200, answer.toJSONString());
    }

    /** Events whose key (e_key for lifecycle events, else se_code) is the given one. */
    public synchronized List<JSONObject> events(String key) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject event : events) {
            if (key.equals(event.getString("e_key")) || key.equals(event.getString("se_code"))) {
                found.add(event);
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

    /** Answers the form posts to a path outside v2/ (another server on the same port) with the route's JSON. */
    public void context(String path, Route route) {
        server.createContext(path, exchange -> reply(exchange, 200, JSON.toJSONString(route.answer(form(exchange)))));
    }
}
