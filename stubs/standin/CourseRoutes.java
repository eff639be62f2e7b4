// Stand-in for the CMS's course service, which can't be had here: the course routes of the
// stand-in server.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Courses, seeded from course.json ("start" and "end" in minutes from the server's start, "uri"
 * under the server's URL), each member's progress and points, and who watches each course. A
 * course with "members" is listed only for them. The status is the one the CMS has set: 1 not
 * started, 2 running, 3 over. A member earns a course's score once its progress reaches 100 (a
 * live course: 80).
 */
public class CourseRoutes {
    private static final Map<StandInServer, CourseRoutes> INSTALLED = new HashMap<>();

    private final Map<String, JSONObject> courses = new LinkedHashMap<>();
    /** Progress in percent by member and course ("member/course"). */
    private final Map<String, Integer> progress = new HashMap<>();
    private final Map<String, Integer> points = new HashMap<>();
    private final Map<String, Set<String>> viewers = new HashMap<>();

    static void install(StandInServer server) {
        CourseRoutes routes = new CourseRoutes();
        long now = System.currentTimeMillis();
        for (JSONObject course : server.seeded("course/list")) {
            course.put("start_time", time(now + course.getLongValue("start") * 60_000L));
            course.put("end_time", time(now + course.getLongValue("end") * 60_000L));
            course.put("uri", server.url() + course.getString("uri"));
            routes.add(course);
        }
        server.route("course/list", routes::list);
        server.route("course/detail", routes::detail);
        server.route("course/online", routes::online);
        server.route("course/exit", routes::exit);
        synchronized (INSTALLED) {
            INSTALLED.put(server, routes);
        }
    }

    /** The course routes of the server. */
    public static CourseRoutes of(StandInServer server) {
        synchronized (INSTALLED) {
            return INSTALLED.get(server);
        }
    }

    /** A time as the app reads it. */
    public static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** Adds or replaces a course (id, title, content, img, uri, type, status, times, score...). */
    public synchronized void add(JSONObject course) {
        courses.put(course.getString("id"), course);
    }

    /** The course as the server keeps it; changes to it are served. */
    public synchronized JSONObject course(String id) {
        return courses.get(id);
    }

    public synchronized int progress(String member, String course) {
        return progress.getOrDefault(member + "/" + course, 0);
    }

    public synchronized int points(String member) {
        return points.getOrDefault(member, 0);
    }

    /** {"list": the member's courses of the page, "total", "nextpage", "total_score"}. */
    public synchronized Object list(Map<String, String> params) {
        String member = member(params);
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject course : courses.values()) {
            JSONArray members = course.getJSONArray("members");
            if (members == null || members.contains(member)) {
                mine.add(course);
            }
        }
        int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
        int size = Math.max(1, Integer.parseInt(params.getOrDefault("pagesize", "20")));
        int from = Math.min(mine.size(), (page - 1) * size);
        int to = Math.min(mine.size(), from + size);
        JSONArray items = new JSONArray();
        for (JSONObject course : mine.subList(from, to)) {
            JSONObject item = copy(course, "id", "title", "img", "type", "status", "start_time", "end_time", "score");
            item.put("online", online(course));
            item.put("schedule", progress(member, course.getString("id")));
            items.add(item);
        }
        JSONObject answer = new JSONObject();
        answer.put("list", items);
        answer.put("total", mine.size());
        answer.put("nextpage", to < mine.size());
        answer.put("total_score", points(member));
        return answer;
    }

    public synchronized Object detail(Map<String, String> params) {
        JSONObject course = courses.get(params.get("course_id"));
        if (course == null) {
            return error("no such course");
        }
        String id = course.getString("id");
        JSONObject answer = copy(course, "id", "title", "content", "img", "uri", "type", "status", "start_time",
                "end_time", "score");
        answer.put("schedule", progress(member(params), id));
        int learners = 0;
        for (Map.Entry<String, Integer> entry : progress.entrySet()) {
            if (entry.getKey().endsWith("/" + id) && entry.getValue() > 0) {
                learners++;
            }
        }
        answer.put("history", course.getIntValue("history") + learners);
        answer.put("attachment", "");
        return answer;
    }

    /** The asking member watches the course: {"num": viewers}. */
    public synchronized Object online(Map<String, String> params) {
        JSONObject course = courses.get(params.get("course_id"));
        if (course == null) {
            return error("no such course");
        }
        if (!member(params).isEmpty()) {
            viewers.computeIfAbsent(course.getString("id"), k -> new HashSet<>()).add(member(params));
        }
        JSONObject answer = new JSONObject();
        answer.put("num", online(course));
        return answer;
    }

    /** Keeps the member's highest progress (at most 100) and awards the score on completion. */
    public synchronized Object exit(Map<String, String> params) {
        JSONObject course = courses.get(params.get("course_id"));
        String member = member(params);
        if (course == null || member.isEmpty()) {
            return error(course == null ? "no such course" : "not signed in");
        }
        String key = member + "/" + course.getString("id");
        int before = progress.getOrDefault(key, 0);
        int after = Math.max(before, Math.min(100, Integer.parseInt(params.getOrDefault("progress", "0"))));
        progress.put(key, after);
        int done = course.getIntValue("type") == 1 ? 80 : 100;
        if (before < done && after >= done) {
            points.merge(member, course.getIntValue("score"), Integer::sum);
        }
        JSONObject answer = new JSONObject();
        answer.put("state", true);
        answer.put("schedule", after);
        return answer;
    }

    private int online(JSONObject course) {
        Set<String> watching = viewers.get(course.getString("id"));
        return course.getIntValue("online") + (watching == null ? 0 : watching.size());
    }

    private static String member(Map<String, String> params) {
        String member = params.get("memberid");
        return member == null ? "" : member;
    }

    private static JSONObject copy(JSONObject course, String... keys) {
        JSONObject item = new JSONObject();
        for (String key : keys) {
            item.put(key, course.get(key));
        }
        return item;
    }

    private static JSONObject error(String message) {
        JSONObject answer = new JSONObject();
        answer.put("state", false);
        answer.put("error", message);
        return answer;
    }
}
