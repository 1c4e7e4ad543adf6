package unnamed;

import com.xm.ark.adcore.core.AdCoreSdkManager;
import com.xm.ark.base.utils.thread.ThreadUtils;
import com.xm.ark.statistics.StatisticsManager;

import java.util.HashMap;

/**
 * 后台任务：SDK 运行期间每隔一段时间上报一次心跳
 */
public class BackgroundTaskManager {

    static final long INTERVAL = 30 * 60 * 1000L;
    private static final BackgroundTaskManager instance = new BackgroundTaskManager();
    private boolean started;

    public static BackgroundTaskManager getInstance() {
        return instance;
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        ThreadUtils.runInUIThreadDelayed(this::heartbeat, INTERVAL);
    }

    private void heartbeat() {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("process", AdCoreSdkManager.getProcessName());
        StatisticsManager.getIns(AdCoreSdkManager.getApplication()).doStatistics("heartbeat", properties);
        ThreadUtils.runInUIThreadDelayed(this::heartbeat, INTERVAL);
    }
}
