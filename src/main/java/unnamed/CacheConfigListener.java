package unnamed;

/**
 * 缓存监控配置监听：进程切到前台（toStarted 为 true）或后台时回调
 */
public interface CacheConfigListener {

    /**
     * One flag for both directions; false means going to the background.
     */
    void onCacheConfigChanged(boolean toStarted);
}
