package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the ad server's routes: the global ad config (closed positions, the cache monitor's
 * adFrequencyConfig), the config of one ad position (chosen by the position id the request
 * carries), the high-eCPM position config and the ad statistics. The configs are what the
 * operators would have set up; tests set them up with {@link #registerPosition},
 * {@link #closePosition}, {@link #setAdFrequencyConfig} and {@link #registerHighEcpmPosition}.
 */
public final class AdApi {

    private static final Map<String, JSONObject> positions = new ConcurrentHashMap<>();
    private static final Set<String> closedPositions = ConcurrentHashMap.newKeySet();
    private static final Map<String, JSONObject> highEcpmPositions = new ConcurrentHashMap<>();
    private static volatile JSONObject adFrequencyConfig;

    private AdApi() {
    }

    public static void register() {
        StubServer.route("/api/ad/global-config", request -> ok(new JSONObject()
                .put("closePositionList", new JSONArray(closedPositions))
                .putOpt("adFrequencyConfig", adFrequencyConfig)));
        StubServer.route("/api/ad/position-config", request -> {
            String adPosId = request.query.get("adPosId");
            if (adPosId == null) {
                return error(400, "no adPosId");
            }
            if (closedPositions.contains(adPosId)) {
                return error(403, "position closed: " + adPosId);
            }
            JSONObject config = positions.get(adPosId);
            return config == null ? error(404, "unknown position: " + adPosId) : ok(config);
        });
        StubServer.route("/api/ad/high-ecpm-config", request -> {
            JSONArray success = new JSONArray();
            for (JSONObject item : highEcpmPositions.values()) {
                success.put(item);
            }
            return ok(new JSONObject().put("successList", success).put("errorList", new JSONArray()));
        });
        StubServer.route("/api/statistics/ad", request -> {
            JSONObject body = new JSONObject(request.body);
            return body.has("event") ? ok(null) : error(400, "no event");
        });
    }

    /** Sets up the config (waterfall and bid items) the server answers for this position id. */
    public static void registerPosition(String adPosId, String configJson) {
        positions.put(adPosId, parse(configJson));
    }

    public static void closePosition(String adPosId) {
        closedPositions.add(adPosId);
    }

    /** Sets up the global config's adFrequencyConfig (cacheMonitorEnable, keepInBackground). */
    public static void setAdFrequencyConfig(String configJson) {
        adFrequencyConfig = parse(configJson);
    }

    /** Sets up a high-eCPM position; the item carries its adPositionType, adPoolId and ad config. */
    public static void registerHighEcpmPosition(String itemJson) {
        JSONObject item = parse(itemJson);
        highEcpmPositions.put(String.valueOf(item.optInt("adPositionType")), item);
    }

    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String ok(JSONObject data) throws JSONException {
        JSONObject answer = new JSONObject().put("code", 0).put("msg", "");
        if (data != null) {
            answer.put("data", data);
        }
        return answer.toString();
    }

    private static String error(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg).toString();
    }
}
