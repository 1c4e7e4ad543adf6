package unnamed;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the app's activity stack and whether the app is in the background.
 */
public class AppStateManager {

    /** Set by the activity lifecycle tracker when the app leaves or comes back. */
    public static boolean isInBackground;

    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static final AppStateManager instance = new AppStateManager();

    /**
     * remove drops an activity wherever it sits, not only from the top.
     */
    private final Stack<Activity> activityStack = new Stack<>();

    private AppStateManager() {
    }

    public static AppStateManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        // Adding the same activity twice leaves two entries; one remove takes out only the first.
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }
}
