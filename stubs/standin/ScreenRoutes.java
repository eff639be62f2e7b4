package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * The stand-in server's rules for the live, news, TV and radio screens, the tip-off and the
 * comment service (cyan/...), over state seeded from screens.json and data.json.
 */
public class ScreenRoutes {
    /** Live items in list order. */
    public static final List<JSONObject> live = new ArrayList<>();
    /** Items of the typed lists: each has its "list_type"; programme episodes (-1) their "trs_url". */
    public static final List<JSONObject> lists = new ArrayList<>();
    /** Comments of all articles, each with the "source_id" (content id) of its article. */
    public static final List<JSONObject> comments = new ArrayList<>();
    /** Tip-offs received: member id and content. */
    public static final List<Map<String, String>> tips = new ArrayList<>();
    /** Topic id of each article's content id, given on its first load. */
    private static final Map<String, Long> topics = new HashMap<>();
    private static List<JSONObject> programmes;
    private static List<JSONObject> articles;
    private static List<JSONObject> marks;

    static void install(StandInServer server) {
        live.clear();
        live.addAll(server.seeded("live/list"));
        lists.clear();
        lists.addAll(server.seeded("tv/list"));
        comments.clear();
        comments.addAll(server.seeded("cyan/topic/load"));
        programmes = server.seeded("tv/demand");
        articles = server.seeded("content/detail");
        marks = server.seeded("cyan/user/marks");
        server.route("live/list", ScreenRoutes::livePage);
        server.route("tv/list", ScreenRoutes::typedList);
        server.route("tv/demand", params -> {
            JSONObject answer = new JSONObject();
            answer.put("list", select(programmes, item -> item.getString("demand_id").equals(params.get("id"))));
            return answer;
        });
        server.route("content/detail", params -> {
            List<JSONObject> found = select(articles, item -> item.getString("contentid").equals(params.get("contentid")));
            return found.isEmpty() ? OaRoutes.of(server).post(params.get("contentid")) : found.get(0);
        });
        server.route("broke/submit", params -> {
            JSONObject answer = new JSONObject();
            String content = params.get("content");
            answer.put("state", content != null && !content.trim().isEmpty());
            if (answer.getBooleanValue("state")) {
                synchronized (tips) {
                    tips.add(params);
                    answer.put("id", tips.size());
                }
            }
            return answer;
        });
        server.route("cyan/topic/load", params -> {
            String source = params.get("source_id");
            Long id;
            synchronized (topics) {
                id = topics.computeIfAbsent(source, k -> 9001L + topics.size());
            }
            List<JSONObject> latest = latest(source);
            List<JSONObject> hots = select(latest, item -> item.getIntValue("support_count") >= 10);
            hots.sort(Comparator.comparingInt((JSONObject item) -> item.getIntValue("support_count")).reversed());
            JSONObject answer = page(latest, params, null, "page_size", "comments");
            answer.put("hots", hots.subList(0, Math.min(3, hots.size())));
            answer.put("topic_id", id);
            answer.put("cmt_sum", latest.size());
            return answer;
        });
        server.route("cyan/topic/comments", ScreenRoutes::topicComments);
        server.route("cyan/user/marks", params -> {
            JSONArray ids = new JSONArray();
            for (JSONObject mark : select(marks, item -> item.getString("user_id").equals(params.get("user_id"))
                    && item.getString("action").equals(params.get("action")))) {
                ids.add(mark.getLongValue("comment_id"));
            }
            JSONObject answer = new JSONObject();
            answer.put("comment_ids", ids);
            return answer;
        });
    }

    /** The live list's page: {"lists": items, "nextpage": bool}. */
    public static Object livePage(Map<String, String> params) {
        return page(live, params, "page", "pagesize", "lists");
    }

    /** A further page of the latest comments of the topic at "topic_id": {"comments": items, "cmt_sum": all}. */
    public static Object topicComments(Map<String, String> params) {
        String source = null;
        synchronized (topics) {
            for (Map.Entry<String, Long> topic : topics.entrySet()) {
                if (String.valueOf(topic.getValue()).equals(params.get("topic_id"))) {
                    source = topic.getKey();
                }
            }
        }
        List<JSONObject> latest = latest(source);
        JSONObject answer = page(latest, params, "page", "page_size", "comments");
        answer.put("cmt_sum", latest.size());
        return answer;
    }

    /**
     * The page of the list of "list_type" (episodes, -1, of the programme at "trs_url"):
     * {"list": {"lists": items, "nextpage": bool}}.
     */
    public static Object typedList(Map<String, String> params) {
        int type = StandInServer.number(params.get("list_type"), 0);
        JSONObject answer = new JSONObject();
        answer.put("list", page(select(lists, item -> item.getIntValue("list_type") == type
                && (type != -1 || Objects.equals(item.getString("trs_url"), params.get("trs_url")))), params, "page", "pagesize", "lists"));
        return answer;
    }

    /** The article's comments, newest first. */
    private static List<JSONObject> latest(String source) {
        List<JSONObject> found = select(comments, item -> item.getString("source_id").equals(source));
        found.sort(Comparator.comparingLong((JSONObject item) -> item.getLongValue("create_time")).reversed());
        return found;
    }

    /** The page (from 1; always 1 without a page key) of the given size (all without one). */
    private static JSONObject page(List<JSONObject> items, Map<String, String> params, String pageKey, String sizeKey,
                                   String key) {
        int page = pageKey == null ? 1 : Math.max(1, StandInServer.number(params.get(pageKey), 1));
        int size = Math.max(1, StandInServer.number(params.get(sizeKey), Math.max(1, items.size())));
        return StandInServer.slice(items, page, size, key);
    }

    private static List<JSONObject> select(List<JSONObject> items, Predicate<JSONObject> rule) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject item : items) {
            if (rule.test(item)) {
                found.add(item);
            }
        }
        return found;
    }
}
