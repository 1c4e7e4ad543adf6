package stubserver;

import org.json.JSONObject;

/**
 * Stand-in for the SDK's business-statistics server: event and error reports are accepted and
 * answered with what they named.
 */
public final class StatisticsApi {

    private StatisticsApi() {
    }

    public static void register() {
        StubServer.route("/api/statistics/event", request -> answer(request, "event"));
        StubServer.route("/api/statistics/error", request -> answer(request, "type"));
    }

    private static String answer(StubServer.Request request, String key) throws Exception {
        JSONObject body = request.body == null || request.body.trim().isEmpty()
                ? new JSONObject() : new JSONObject(request.body);
        if (!body.has(key)) {
            return new JSONObject().put("code", 1).put("msg", key + " is missing").toString();
        }
        return new JSONObject().put("code", 0).put("data", new JSONObject().put(key, body.get(key))).toString();
    }
}
