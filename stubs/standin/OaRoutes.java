package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Official-account routes of the stand-in server: accounts, their posts and each member's
 * follows, seeded from oa.json ("oa/accounts", "oa/posts"); areas are the seeded "oa/area/list".
 */
public class OaRoutes {
    private static final Map<StandInServer, OaRoutes> INSTALLED = Collections.synchronizedMap(new IdentityHashMap<>());

    private final Map<String, JSONObject> accounts = new LinkedHashMap<>();
    private final List<JSONObject> posts = new ArrayList<>();
    private final Map<String, Set<String>> follows = new LinkedHashMap<>();

    static void install(StandInServer server) {
        OaRoutes routes = new OaRoutes();
        for (JSONObject account : server.seeded("oa/accounts")) {
            routes.addAccount(account);
        }
        for (JSONObject post : server.seeded("oa/posts")) {
            routes.addPost(post);
        }
        server.route("oa/home", routes::home);
        server.route("oa/subscribe/list", routes::subscribeList);
        server.route("oa/subscribe", params -> routes.setFollowed(params, true));
        server.route("oa/unsubscribe", params -> routes.setFollowed(params, false));
        server.route("oa/content/list", routes::contentList);
        server.route("oa/account/detail", routes::detail);
        INSTALLED.put(server, routes);
    }

    /** The official-account state of the server, for tests. */
    public static OaRoutes of(StandInServer server) {
        return INSTALLED.get(server);
    }

    /** An account: accountid, accountname, avatar, desc, area_id, isblack, issubscribeNum, fans, recommend. */
    public synchronized void addAccount(JSONObject account) {
        accounts.put(account.getString("accountid"), account);
    }

    /** A post, newest first: contentid, accountid, title, published, content_type, content (its body). */
    public synchronized void addPost(JSONObject post) {
        posts.add(post);
    }

    /** A post by its content id (the article answer for it), or an empty answer. */
    synchronized JSONObject post(String contentId) {
        for (JSONObject post : posts) {
            if (post.getString("contentid").equals(contentId)) {
                return post;
            }
        }
        return new JSONObject();
    }

    /** The accounts the member follows, in follow order. */
    public synchronized List<String> followed(String member) {
        return new ArrayList<>(follows(member));
    }

    public synchronized void follow(String member, String accountId, boolean followed) {
        if (followed) {
            follows(member).add(accountId);
        } else {
            follows(member).remove(accountId);
        }
    }

    private Set<String> follows(String member) {
        return follows.computeIfAbsent(member == null ? "" : member, m -> new LinkedHashSet<>());
    }

    /**
     * The feed of the accounts the member follows. "ids" (comma-joined account ids) follows those
     * accounts first; a member who follows none gets the recommended accounts on page 1.
     */
    private synchronized Object home(Map<String, String> params) {
        String member = params.get("memberid");
        String ids = params.get("ids");
        if (member != null && !member.isEmpty() && ids != null) {
            for (String id : ids.split(",")) {
                if (accounts.containsKey(id)) {
                    follows(member).add(id);
                }
            }
        }
        Set<String> followed = follows(member);
        List<JSONObject> feed = new ArrayList<>();
        for (JSONObject post : posts) {
            if (followed.contains(post.getString("accountid"))) {
                feed.add(post(post));
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("list", page(feed, params));
        JSONArray recommend = new JSONArray();
        if (followed.isEmpty() && number(params.get("page"), 1) == 1) {
            for (JSONObject account : accounts.values()) {
                if (account.getBooleanValue("recommend")) {
                    recommend.add(account(account, member));
                }
            }
        }
        answer.put("first_recommend", recommend);
        return answer;
    }

    /** The accounts the member follows, of one area when "area_id" is given. */
    private synchronized Object subscribeList(Map<String, String> params) {
        String member = params.get("memberid");
        String area = params.get("area_id");
        List<JSONObject> list = new ArrayList<>();
        for (String id : follows(member)) {
            JSONObject account = accounts.get(id);
            if (account != null && (area == null || area.isEmpty() || area.equals(account.getString("area_id")))) {
                list.add(account(account, member));
            }
        }
        return page(list, params);
    }

    /** {"data":1} when the follow state changed; 0 without a member, for an unknown account or no change. */
    private synchronized Object setFollowed(Map<String, String> params, boolean followed) {
        String member = params.get("memberid");
        String id = params.get("accountid");
        boolean done = member != null && !member.isEmpty() && accounts.containsKey(id)
                && (followed ? follows(member).add(id) : follows(member).remove(id));
        JSONObject answer = new JSONObject();
        answer.put("data", done ? 1 : 0);
        return answer;
    }

    private synchronized Object contentList(Map<String, String> params) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject post : posts) {
            if (post.getString("accountid").equals(params.get("accountid"))) {
                list.add(post(post));
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("list", page(list, params));
        return answer;
    }

    private synchronized Object detail(Map<String, String> params) {
        JSONObject account = accounts.get(params.get("accountid"));
        if (account == null) {
            JSONObject answer = new JSONObject();
            answer.put("state", false);
            answer.put("error", "no such account");
            return answer;
        }
        return account(account, params.get("memberid"));
    }

    /** An account as the member sees it: follow state, fans (seeded plus followers) and post count. */
    private JSONObject account(JSONObject seed, String member) {
        String id = seed.getString("accountid");
        int followers = 0;
        for (Set<String> set : follows.values()) {
            followers += set.contains(id) ? 1 : 0;
        }
        int contents = 0;
        for (JSONObject post : posts) {
            contents += id.equals(post.getString("accountid")) ? 1 : 0;
        }
        JSONObject account = new JSONObject();
        account.put("accountid", id);
        account.put("accountname", seed.getString("accountname"));
        account.put("avatar", seed.getString("avatar"));
        account.put("desc", seed.getString("desc"));
        account.put("isblack", seed.getIntValue("isblack"));
        account.put("issubscribeNum", seed.getIntValue("issubscribeNum"));
        account.put("subscribeNum", seed.getIntValue("fans") + followers);
        account.put("content_num", contents);
        account.put("issubscribed", follows(member).contains(id) ? 1 : 0);
        return account;
    }

    private JSONObject post(JSONObject seed) {
        JSONObject post = (JSONObject) seed.clone();
        post.put("accountname", accounts.get(seed.getString("accountid")).getString("accountname"));
        post.put("isReaded", 0);
        return post;
    }

    /** {"data": the items of "page" (from 1) of "pagesize", "nextpage": more after it}. */
    private static JSONObject page(List<JSONObject> items, Map<String, String> params) {
        return StandInServer.slice(items, Math.max(1, number(params.get("page"), 1)),
                Math.max(1, number(params.get("pagesize"), 15)), "data");
    }

    /** The whole number of the parameter, or the default when it is absent or not one. */
    private static int number(String text, int otherwise) {
        return text != null && text.matches("\\d{1,9}") ? Integer.parseInt(text) : otherwise;
    }
}
