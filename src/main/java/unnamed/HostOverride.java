package unnamed;

/**
 * The host that overrides the app's configured servers: the setting app.server.url, or "" when it
 * is not set.
 */
public class HostOverride {

    public static String getHost() {
        // Default "" rather than null, so callers test for emptiness.
        return System.getProperty("app.server.url", "");
    }
}
