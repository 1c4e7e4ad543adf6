package com.quavafen.stepaward.business.utils;

/**
 * App-wide page flags, written by the activity lifecycle tracker when the app comes back or leaves.
 */
public class AppStateUtils {

    /** The activity that brought the app back is the main page. */
    public static boolean isMainPage;

    /** The activity that brought the app back is a sign page (sign screen or sign-in dialog). */
    public static boolean isSignPage;

    /** The app has come back to the foreground and not left it since. */
    public static boolean isReturnedToApp;

    /**
     * Clears only isReturnedToApp. isMainPage and isSignPage keep their last values, and all three
     * are false before the tracker first writes them.
     */
    public static void markLeaveApp() {
        isReturnedToApp = false;
    }
}
