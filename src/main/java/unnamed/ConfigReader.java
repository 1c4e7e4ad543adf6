package unnamed;

import android.app.Application;

/**
 * Reads the app's packaging config: the channel from the manifest's meta-data "CHANNEL"; "" when
 * the package carries none.
 */
public class ConfigReader {

    public static String getChannel(Application application) {
        String channel = ChannelUtils.getChannel(application);
        // Maps null to "", so callers need no null check.
        return channel == null ? "" : channel;
    }
}
