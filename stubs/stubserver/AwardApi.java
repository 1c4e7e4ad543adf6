package stubserver;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the award server's routes used by the ad SDK's screens: the web task award and the
 * sign-in dialog (double reward, topic award, close ad, dialog statistics). Every answer needs the
 * request's common-parameter header ("phead", with the device id); awards are counted per device.
 */
public final class AwardApi {
    /** Web task awards per device above this count are still paid but flagged as over the limit. */
    private static final int WEB_TASK_LIMIT = 3;
    private static final int WEB_TASK_COIN = 50;
    private static final int JDD_COIN = 100;

    private static final Map<String, Integer> webTaskAwards = new ConcurrentHashMap<>();

    private AwardApi() {
    }

    public static void register() {
        StubServer.route("/web-task/award", request -> {
            String deviceId = deviceId(request);
            if (deviceId == null) {
                return error(401, "no phead");
            }
            int count = webTaskAwards.merge(deviceId, 1, Integer::sum);
            return new JSONObject().put("success", true).put("code", 0)
                    .put("awardCoin", WEB_TASK_COIN).put("coinName", "金币")
                    .put("awardMoreThanLimit", count > WEB_TASK_LIMIT).toString();
        });
        StubServer.route("/sign-in/double", request ->
                deviceId(request) == null ? error(401, "no phead") : ok(null));
        StubServer.route("/sign-in/jdd-award", request ->
                deviceId(request) == null ? error(401, "no phead") : ok(new JSONObject().put("coinCount", JDD_COIN)));
        StubServer.route("/sign-in/close-ad", request -> {
            if (deviceId(request) == null) {
                return error(401, "no phead");
            }
            int type = request.body.isEmpty() ? 0 : new JSONObject(request.body).optInt("type");
            return ok(new JSONObject().put("isShow", type > 0 ? 1 : 0));
        });
        StubServer.route("/sign-in/statistics", request ->
                deviceId(request) == null ? error(401, "no phead") : ok(null));
    }

    private static String deviceId(StubServer.Request request) {
        List<String> values = request.headers.get("phead");
        if (values == null || values.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(values.get(0)).optString("deviceId", "");
        } catch (Exception e) {
            return null;
        }
    }

    private static String ok(JSONObject data) throws Exception {
        JSONObject answer = new JSONObject().put("code", 0).put("msg", "ok");
        if (data != null) {
            answer.put("data", data);
        }
        return answer.toString();
    }

    private static String error(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg).toString();
    }
}
