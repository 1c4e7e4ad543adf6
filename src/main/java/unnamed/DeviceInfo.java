package unnamed;

/**
 * Device details carried by AppConfig.
 */
public class DeviceInfo {
}
