/*
 * An eagerly created singleton whose start method has no body, so calling it has no effect.
 */
package unnamed;

/**
 * 后台任务：SDK 初始化完成时启动；此构建没有需要定时执行的任务
 */
public class BackgroundTaskManager {

    private static final BackgroundTaskManager instance = new BackgroundTaskManager();

    public static BackgroundTaskManager getInstance() {
        return instance;
    }

    public void start() {
    }
}
