package unnamed;

/**
 * SDK 的调试开关
 */
public class DebugFlags {

    /**
     * Defaults to false.
     */
    public static boolean enabled;
}
