package unnamed;

import android.content.Context;

/**
 * Whether the app is in the foreground, as the activity lifecycle tracker last recorded it.
 */
public class ForegroundChecker {

    public static boolean isForeground(Context context) {
        // Only reads the flag; it lags until the tracker updates isInBackground.
        return !AppStateManager.isInBackground;
    }
}
