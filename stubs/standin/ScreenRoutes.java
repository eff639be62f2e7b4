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

    static void install(StandInServer s) {
        live.clear();
        live.addAll(s.seeded("live/list"));
        lists.clear();
        lists.addAll(s.seeded("tv/list"));
        comments.clear();
        comments.addAll(s.seeded("cyan/topic/load"));
        programmes = s.seeded("tv/demand");
        articles = s.seeded("content/detail");
        marks = s.seeded("cyan/user/marks");
        s.route("live/list", ScreenRoutes::livePage);
        s.route("tv/list", ScreenRoutes::typedList);
        s.route("tv/demand", p -> {
            JSONObject answer = new JSONObject();
            answer.put("list", select(programmes, o -> o.getString("demand_id").equals(p.get("id"))));
            return answer;
        });
        s.route("content/detail", p -> {
            List<JSONObject> found = select(articles, o -> o.getString("contentid").equals(p.get("contentid")));
            return found.isEmpty() ? OaRoutes.of(s).post(p.get("contentid")) : found.get(0);
        });
        s.route("broke/submit", p -> {
            JSONObject answer = new JSONObject();
            String content = p.get("content");
            answer.put("state", content != null && !content.trim().isEmpty());
            if (answer.getBooleanValue("state")) {
                synchronized (tips) {
                    tips.add(p);
                    answer.put("id", tips.size());
                }
            }
            return answer;
        });
        s.route("cyan/topic/load", p -> {
            String source = p.get("source_id");
            Long id;
            synchronized (topics) {
                id = topics.computeIfAbsent(source, k -> 9001L + topics.size());
            }
            List<JSONObject> latest = latest(source);
            List<JSONObject> hots = select(latest, o -> o.getIntValue("support_count") >= 10);
            hots.sort(Comparator.comparingInt((JSONObject o) -> o.getIntValue("support_count")).reversed());
            JSONObject answer = page(latest, p, null, "page_size", "comments");
            answer.put("hots", hots.subList(0, Math.min(3, hots.size())));
            answer.put("topic_id", id);
            answer.put("cmt_sum", latest.size());
            return answer;
        });
        s.route("cyan/topic/comments", ScreenRoutes::topicComments);
        s.route("cyan/user/marks", p -> {
            JSONArray ids = new JSONArray();
            for (JSONObject mark : select(marks, o -> o.getString("user_id").equals(p.get("user_id"))
                    && o.getString("action").equals(p.get("action")))) {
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
    public static Object topicComments(Map<String, String> p) {
        String source = null;
        synchronized (topics) {
            for (Map.Entry<String, Long> topic : topics.entrySet()) {
                if (String.valueOf(topic.getValue()).equals(p.get("topic_id"))) {
                    source = topic.getKey();
                }
            }
        }
        List<JSONObject> latest = latest(source);
        JSONObject answer = page(latest, p, "page", "page_size", "comments");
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
        answer.put("list", page(select(lists, o -> o.getIntValue("list_type") == type
                && (type != -1 || Objects.equals(o.getString("trs_url"), params.get("trs_url")))), params, "page", "pagesize", "lists"));
        return answer;
    }

    /** The article's comments, newest first. */
    private static List<JSONObject> latest(String source) {
        List<JSONObject> found = select(comments, o -> o.getString("source_id").equals(source));
        found.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("create_time")).reversed());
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
