package stubserver;

import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app API's push part, under /app/push/: a POST of the form fields "type" (the
 * push channel) and "clientId" is answered with the client id it registered for that channel; a
 * request without a client id is refused.
 */
public final class PushApi {

    private PushApi() {
    }

    public static void register() {
        StubServer.route("/app/push/", PushApi::answer);
    }

    private static String answer(StubServer.Request request) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : request.body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String clientId = form.getOrDefault("clientId", "");
        if (clientId.isEmpty()) {
            return "{\"code\":400,\"msg\":\"no client id\"}";
        }
        JSONObject data = new JSONObject().put("type", form.getOrDefault("type", "")).put("clientId", clientId);
        return new JSONObject().put("code", 0).put("msg", "ok").put("data", data).toString();
    }
}
