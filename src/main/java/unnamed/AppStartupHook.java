package unnamed;

import android.app.Application;

/**
 * Work the app runs when it starts, handed to RouterManager by the app's start.
 */
public interface AppStartupHook {

    /**
     * Gets the Application, not an Activity.
     */
    void onApplicationCreate(Application app);
}
