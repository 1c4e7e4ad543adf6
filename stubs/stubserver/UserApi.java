package stubserver;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the user/login part of the SDK's server: device login, cdid and UUID binding,
 * device prejudge and device-error reports. Users are kept per device id for as long as the
 * server runs.
 */
public final class UserApi {

    private static final Map<String, String> usersByDevice = new ConcurrentHashMap<>();
    private static final Map<String, Integer> loginCounts = new ConcurrentHashMap<>();

    private UserApi() {
    }

    public static void register() {
        StubServer.route("/api/user/login", request -> {
            JSONObject head = json(request.body);
            String device = head.optString("deviceId", head.optString("androidId", ""));
            if (device.isEmpty()) {
                return fail(1, "no device id");
            }
            String userId = usersByDevice.computeIfAbsent(device, d -> "u" + (usersByDevice.size() + 1));
            int count = loginCounts.merge(userId, 1, Integer::sum);
            return ok(new JSONObject().put("userId", userId).put("token", userId + "-" + count)
                    .put("mustangUserNum", usersByDevice.size()));
        });
        StubServer.route("/api/user/cdid", request -> bind(request, "cdid"));
        StubServer.route("/api/user/uuid", request -> bind(request, "uuid"));
        StubServer.route("/api/device/prejudge", request -> {
            String channel = phead(request).optString("activityChannel", "");
            int nature = channel.isEmpty() ? 1 : 2;
            return ok(new JSONObject().put("nature", nature).put("msg", nature == 1 ? "natural" : "channel " + channel));
        });
        StubServer.route("/api/device/error", request -> {
            JSONObject body = json(request.body);
            return ok(new JSONObject().put("nature", body.optInt("nature")));
        });
    }

    private static String bind(StubServer.Request request, String key) throws Exception {
        JSONObject body = json(request.body);
        String value = body.optString(key, "");
        if (value.isEmpty()) {
            return fail(1, key + " is empty");
        }
        return ok(new JSONObject().put(key, value).put("userId", body.optString("userId", "")));
    }

    private static JSONObject phead(StubServer.Request request) throws Exception {
        for (Map.Entry<String, List<String>> header : request.headers.entrySet()) {
            if ("phead".equalsIgnoreCase(header.getKey()) && !header.getValue().isEmpty()) {
                return json(header.getValue().get(0));
            }
        }
        return new JSONObject();
    }

    private static JSONObject json(String text) throws Exception {
        return text == null || text.trim().isEmpty() ? new JSONObject() : new JSONObject(text);
    }

    private static String ok(JSONObject data) throws Exception {
        return new JSONObject().put("code", 0).put("data", data).toString();
    }

    private static String fail(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg).toString();
    }
}
