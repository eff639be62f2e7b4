// Stand-in for the CMS's member, sign-in, property and upload services, which can't be had here:
// the routes the JavaScript bridge and the login screen use.
package standin;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Members (by mobile number or by government account), their government tokens, follows of
 * government accounts ("properties") and points; uploads' transcode states seeded from
 * jssdk.json ("jssdk/uploads"), points per task from "jssdk/tasks". A government token lasts two
 * hours (expired_at in epoch ms); a refresh needs the member's current refresh token.
 */
public class JssdkRoutes {
    private static final Map<StandInServer, JssdkRoutes> INSTALLED = Collections.synchronizedMap(new IdentityHashMap<>());

    private final Map<String, JSONObject> members = new LinkedHashMap<>();
    /** Member id by "mobile:<n>" or "<platform>:<openid>". */
    private final Map<String, String> logins = new HashMap<>();
    /** The government token of each member: token, refresh_token, expired_at. */
    private final Map<String, JSONObject> govTokens = new HashMap<>();
    private final Map<String, Set<String>> follows = new HashMap<>();
    private final Map<String, Integer> points = new HashMap<>();
    private final Map<String, String> uploads = new HashMap<>();
    private final Map<String, Integer> taskPoints = new HashMap<>();

    static void install(StandInServer server) {
        JssdkRoutes routes = new JssdkRoutes();
        for (JSONObject upload : server.seeded("jssdk/uploads")) {
            routes.setUploadState(upload.getString("id"), upload.getString("state"));
        }
        for (JSONObject task : server.seeded("jssdk/tasks")) {
            routes.taskPoints.put(task.getString("taskcode"), task.getIntValue("points"));
        }
        server.route("member/login", routes::login);
        server.route("member/social/login", routes::socialLogin);
        server.route("member/info", routes::info);
        server.route("member/token/refresh", routes::refresh);
        server.route("member/integral", routes::integral);
        server.route("property/follow", routes::follow);
        server.route("upload/query", routes::uploadQuery);
        server.route("upload/file", params -> routes.upload(server.url(), params));
        INSTALLED.put(server, routes);
    }

    /** The routes' state of the server, for tests. */
    public static JssdkRoutes of(StandInServer server) {
        return INSTALLED.get(server);
    }

    public synchronized void setUploadState(String id, String state) {
        uploads.put(id, state);
    }

    public synchronized JSONObject govToken(String memberId) {
        return govTokens.get(memberId);
    }

    public synchronized boolean follows(String memberId, String propertyId) {
        return follows.getOrDefault(memberId, Collections.emptySet()).contains(propertyId);
    }

    public synchronized int points(String memberId) {
        return points.getOrDefault(memberId, 0);
    }

    private static JSONObject error(String message) {
        JSONObject answer = new JSONObject();
        answer.put("state", false);
        answer.put("error", message);
        return answer;
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }

    /** The member of the login key, made on first sign-in; a new signature each time. */
    private JSONObject signIn(String key, String nickname, String mobile) {
        String id = logins.computeIfAbsent(key, k -> "m" + (9000 + logins.size()));
        JSONObject member = members.computeIfAbsent(id, m -> new JSONObject());
        member.put("memberid", id);
        member.put("nickname", empty(nickname) ? "用户" + id : nickname);
        member.put("mobile", mobile);
        member.put("thumb", "");
        member.put("token", UUID.randomUUID().toString().replace("-", ""));
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String nonce = UUID.randomUUID().toString().substring(0, 8);
        JSONObject encodeInfo = new JSONObject();
        encodeInfo.put("timestamp", timestamp);
        encodeInfo.put("nonce", nonce);
        encodeInfo.put("sign", sha256(id + timestamp + nonce));
        member.put("encodeInfo", encodeInfo);
        return member;
    }

    private static JSONObject info(JSONObject member) {
        JSONObject answer = new JSONObject();
        answer.put("info", member);
        return answer;
    }

    private synchronized Object login(Map<String, String> params) {
        String mobile = params.get("mobile");
        if (empty(mobile) || !mobile.matches("\\d{5,15}")) {
            return error("手机号不正确");
        }
        return info(signIn("mobile:" + mobile, null, mobile));
    }

    /** Signs in by a government account, keeping its token for later refreshes. */
    private synchronized Object socialLogin(Map<String, String> params) {
        if (empty(params.get("platform")) || empty(params.get("openid")) || empty(params.get("token"))) {
            return error("登录信息不完整");
        }
        JSONObject member = signIn(params.get("platform") + ":" + params.get("openid"), params.get("nickname"),
                params.get("mobile"));
        JSONObject token = new JSONObject();
        token.put("token", params.get("token"));
        token.put("refresh_token", params.get("refresh_token"));
        token.put("expired_at", params.get("expired_at"));
        govTokens.put(member.getString("memberid"), token);
        return info(member);
    }

    private synchronized Object info(Map<String, String> params) {
        JSONObject member = members.get(params.get("memberid"));
        return member == null ? error("会员不存在") : info(member);
    }

    /** A new government token for two hours, when the refresh token is the member's current one. */
    private synchronized Object refresh(Map<String, String> params) {
        String memberId = params.get("memberid");
        JSONObject current = govTokens.get(memberId);
        if (current == null || empty(params.get("refresh_token"))
                || !params.get("refresh_token").equals(current.getString("refresh_token"))) {
            return error("refresh_token 无效");
        }
        JSONObject token = new JSONObject();
        token.put("token", "t" + UUID.randomUUID().toString().replace("-", "").substring(0, 12));
        token.put("refresh_token", "r" + UUID.randomUUID().toString().replace("-", "").substring(0, 12));
        token.put("expired_at", String.valueOf(System.currentTimeMillis() + 2 * 3600_000L));
        govTokens.put(memberId, token);
        JSONObject member = members.get(memberId);
        JSONObject user = new JSONObject();
        user.put("id", memberId);
        user.put("name", member.getString("nickname"));
        JSONObject meta = new JSONObject();
        meta.put("token", token);
        meta.put("user_info", user);
        return meta;
    }

    private synchronized Object integral(Map<String, String> params) {
        String memberId = params.get("memberid");
        Integer award = taskPoints.get(params.get("taskcode"));
        if (empty(memberId) || award == null) {
            return error("无此任务");
        }
        JSONObject answer = new JSONObject();
        answer.put("points", points.merge(memberId, award, Integer::sum));
        return answer;
    }

    /** "follow" or "cancelFollow" of a property; answers the member's follow state after it. */
    private synchronized Object follow(Map<String, String> params) {
        String memberId = params.get("memberid");
        String propertyId = params.get("propertyid");
        if (empty(memberId) || empty(propertyId)) {
            return error("参数不完整");
        }
        Set<String> followed = follows.computeIfAbsent(memberId, m -> new HashSet<>());
        if ("follow".equals(params.get("action"))) {
            followed.add(propertyId);
        } else if ("cancelFollow".equals(params.get("action"))) {
            followed.remove(propertyId);
        }
        JSONObject answer = new JSONObject();
        answer.put("followed", followed.contains(propertyId));
        return answer;
    }

    /** The contents of each upload by id. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();

    /**
     * Stores a posted file ("data" in Base64) and answers its id and URL; videos and recordings
     * start transcoding, images are done.
     */
    private synchronized Object upload(String base, Map<String, String> params) {
        String type = params.get("filetype");
        if (params.get("data") == null || !("image".equals(type) || "video".equals(type) || "audio".equals(type))) {
            return error("文件不完整");
        }
        String id = "u" + (1000 + files.size());
        files.put(id, java.util.Base64.getDecoder().decode(params.get("data")));
        uploads.put(id, "image".equals(type) ? "done" : "transcoding");
        JSONObject answer = new JSONObject();
        answer.put("file_identifier", id);
        answer.put("vid", id);
        answer.put("url", base + "uploads/" + id + "/" + params.get("name"));
        return answer;
    }

    /** The transcode state of an upload; null (an empty answer) for an unknown id. */
    private synchronized Object uploadQuery(Map<String, String> params) {
        String state = uploads.get(params.get("id"));
        if (state == null) {
            return null;
        }
        JSONObject answer = new JSONObject();
        answer.put("id", params.get("id"));
        answer.put("state", state);
        return answer;
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
