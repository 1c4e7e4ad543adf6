package unnamed;

/**
 * SensorsData settings carried by AppConfig.
 */
public class SensorsConfig {
}
