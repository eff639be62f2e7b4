// Stand-in for the legal-aid token service, which can't be had here: its route on the stand-in
// server.
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * circle/v1/api/token issues a new token for the posted "memberid" (a guest's without one) as
 * {"state": true, "data": {"token": ...}}; each member's last token is kept.
 */
public class LegalAidRoutes {
    private static final Map<String, String> tokens = new HashMap<>();
    private static int issued;

    static void install(StandInServer server) {
        server.context("/circle/v1/api/token", LegalAidRoutes::token);
    }

    private static synchronized Object token(Map<String, String> params) {
        String member = params.get("memberid") == null ? "" : params.get("memberid");
        String token = "legal-" + (member.isEmpty() ? "guest" : member) + "-" + (++issued);
        tokens.put(member, token);
        JSONObject data = new JSONObject();
        data.put("token", token);
        JSONObject answer = new JSONObject();
        answer.put("state", true);
        answer.put("data", data);
        return answer;
    }

    /** The last token issued for the member ("" a guest), or null. */
    public static synchronized String lastToken(String memberId) {
        return tokens.get(memberId);
    }
}
