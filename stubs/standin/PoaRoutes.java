package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's government-account routes, answered from their own state seeded from
 * poa.json: questions put to accounts (answered ones have answers) with deletes by the asker,
 * the accounts, information by content type and consults (a member's own, or the public ones).
 */
public class PoaRoutes {
    private static final Map<StandInServer, PoaRoutes> INSTALLED = new HashMap<>();

    private final List<JSONObject> faqs;
    private final List<JSONObject> accounts;
    private final List<JSONObject> infos;
    private final List<JSONObject> consults;
    private int nextFaqId = 1000;

    private PoaRoutes(StandInServer server) {
        faqs = server.seeded("poa/faqs");
        accounts = server.seeded("poa/accounts");
        infos = server.seeded("poa/infos");
        consults = server.seeded("poa/consults");
    }

    static void install(StandInServer server) {
        PoaRoutes routes = new PoaRoutes(server);
        synchronized (INSTALLED) {
            INSTALLED.put(server, routes);
        }
        server.route("poa/faq/list", routes::faqList);
        server.route("poa/faq/delete", routes::deleteFaq);
        server.route("poa/info/list", routes::infoList);
        server.route("poa/consult/list", routes::consultList);
    }

    /** The routes' state of the server. */
    public static PoaRoutes of(StandInServer server) {
        synchronized (INSTALLED) {
            return INSTALLED.get(server);
        }
    }

    /** A member puts a question to an account, answered by it unless the answer is null; its id is returned. */
    public synchronized int addQuestion(String accountId, String memberId, String question, String answer) {
        JSONObject faq = new JSONObject();
        faq.put("faqid", ++nextFaqId);
        faq.put("accountid", accountId);
        faq.put("memberId", memberId);
        faq.put("nickname", "会员" + memberId);
        faq.put("question", question);
        faq.put("createdStr", "2024-05-01");
        JSONArray answers = new JSONArray();
        if (answer != null) {
            JSONObject account = find(accounts, "accountid", accountId);
            JSONObject reply = new JSONObject();
            reply.put("accountName", account == null ? "" : account.getString("accountName"));
            reply.put("content", answer);
            reply.put("createdStr", "2024-05-02");
            answers.add(reply);
        }
        faq.put("answers", answers);
        faqs.add(faq);
        return nextFaqId;
    }

    /**
     * faqtype 2: unanswered questions, 0: answered ones; of the asker "askerid" when given, to
     * account "accountid" unless it is 0 (then only an asker's); with the account's details.
     */
    public synchronized Object faqList(Map<String, String> params) {
        boolean answered = !"2".equals(params.get("faqtype"));
        String asker = params.get("askerid");
        String account = params.getOrDefault("accountid", "0");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject faq : faqs) {
            boolean hasAnswer = !faq.getJSONArray("answers").isEmpty();
            if (hasAnswer == answered && (asker == null ? !"0".equals(account) : asker.equals(faq.getString("memberId")))
                    && ("0".equals(account) || account.equals(faq.getString("accountid")))) {
                JSONObject item = (JSONObject) faq.clone();
                item.put("hasAnswer", hasAnswer);
                found.add(item);
            }
        }
        JSONObject answer = page(found, params);
        answer.put("account", find(accounts, "accountid", account));
        return answer;
    }

    /** Only the asker deletes a question, and only while it is unanswered: data 1, else 0. */
    private synchronized Object deleteFaq(Map<String, String> params) {
        JSONObject faq = find(faqs, "faqid", params.get("faqid"));
        boolean deleted = faq != null && faq.getString("memberId").equals(params.get("memberid"))
                && faq.getJSONArray("answers").isEmpty() && faqs.remove(faq);
        JSONObject answer = new JSONObject();
        answer.put("data", deleted ? 1 : 0);
        return answer;
    }

    /** Information of a content type (1 and up; other types are refused), titles holding the keyword. */
    private synchronized Object infoList(Map<String, String> params) {
        String type = params.get("content_type");
        if (type == null || Integer.parseInt(type) < 1) {
            throw new IllegalArgumentException("no content type " + type);
        }
        String keyword = params.getOrDefault("keyword", "");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject info : infos) {
            if (type.equals(info.getString("content_type")) && info.getString("title").contains(keyword)) {
                found.add(info);
            }
        }
        return page(found, params);
    }

    /** mine 1: the consults of member "memberid"; 0: the public ones. */
    private synchronized Object consultList(Map<String, String> params) {
        boolean mine = "1".equals(params.get("mine"));
        String member = params.get("memberid");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject consult : consults) {
            if (mine ? member != null && member.equals(consult.getString("memberid")) : consult.getBooleanValue("public")) {
                found.add(consult);
            }
        }
        return page(found, params);
    }

    /** {"data": the items of page "page" of size "pagesize", "nextpage": bool}. */
    private static JSONObject page(List<JSONObject> items, Map<String, String> params) {
        return StandInServer.slice(items, Math.max(1, Integer.parseInt(params.getOrDefault("page", "1"))),
                Integer.parseInt(params.getOrDefault("pagesize", "20")), "data");
    }

    private static JSONObject find(List<JSONObject> items, String key, String value) {
        for (JSONObject item : items) {
            if (item.getString(key).equals(value)) {
                return item;
            }
        }
        return null;
    }
}
