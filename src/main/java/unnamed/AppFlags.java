package unnamed;

/**
 * App-wide switches read at start (ad SDK dialogs, review mode, push) and by the step notification.
 * They are plain static fields, set by whoever learns them (config, login); the methods are what
 * the callers read.
 */
public class AppFlags {

    /** Login token of the signed-in user; empty while nobody is signed in. */
    public static String token;

    /** Whether the ad SDK may show its own dialogs. */
    public static boolean showDialog = true;

    /** App under store review: notifications and push stay off. */
    public static boolean reviewMode;

    /** Push turned off by the user. */
    public static boolean pushDisabled;

    /** When set, the step notification is neither scheduled nor shown. */
    public static boolean notificationOff;

    /** When set, the remain-steps notification is not shown. */
    public static boolean remainNotificationOff;

    /**
     * Defaults to true, so dialogs stay allowed until showDialog is cleared.
     */
    public static boolean shouldShowDialog() {
        return showDialog;
    }

    /**
     * Defaults to false until config sets it.
     */
    public static boolean isReviewMode() {
        return reviewMode;
    }

    public static boolean isPushDisabled() {
        return pushDisabled;
    }

    /**
     * notificationOff and remainNotificationOff are read separately; neither sets the other.
     */
    public static boolean isNotificationOff() {
        return notificationOff;
    }

    /**
     * Defaults to false, so the remain-steps notification shows unless turned off.
     */
    public static boolean isRemainNotificationOff() {
        return remainNotificationOff;
    }
}
