package stubserver;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app API (step-notification info, new-user reward and its report), under /app/.
 * The caller is known by the login token in the "head" request header; without one every request
 * is refused. Each reward or report a user posts grants one withdrawal; the notification info
 * answers the user's withdrawal count and the notification style for it (10 new user, 11 cash).
 */
public final class AppApi {

    private static final Map<String, Integer> withdrawals = new ConcurrentHashMap<>();

    private AppApi() {
    }

    public static void register() {
        StubServer.route("/app/", AppApi::answer);
    }

    private static String answer(StubServer.Request request) throws Exception {
        String token = token(request);
        if (token.isEmpty()) {
            return "{\"code\":401,\"msg\":\"not signed in\"}";
        }
        int count;
        if ("POST".equals(request.method)) {
            count = withdrawals.merge(token, 1, Integer::sum);
        } else {
            count = withdrawals.getOrDefault(token, 0);
        }
        JSONObject data = new JSONObject();
        data.put("remain", String.valueOf(count));
        data.put("type", count == 0 ? 10 : 11);
        return new JSONObject().put("code", 0).put("msg", "ok").put("data", data).toString();
    }

    private static String token(StubServer.Request request) throws Exception {
        List<String> head = request.headers.get("head");
        if (head == null || head.isEmpty()) {
            return "";
        }
        return new JSONObject(head.get(0)).optString("token");
    }
}
