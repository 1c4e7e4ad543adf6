package unnamed;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records a user action under an event name to the statistics SDK.
 */
public class EventTracker {

    public static void record(String event, String action) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("action", action);
            // The event name is passed through as given; action is the only property.
            SensorsDataAPI.sharedInstance().track(event, properties);
        } catch (JSONException e) {
            // On failure nothing is tracked.
            e.printStackTrace();
        }
    }
}
