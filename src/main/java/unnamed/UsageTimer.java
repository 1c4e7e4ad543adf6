package unnamed;

import android.app.Activity;

import com.xm.ark.adcore.core.AdCoreSdkManager;
import com.xm.ark.base.utils.sp.SharePrefenceUtils;
import com.xm.ark.base.utils.thread.CommonCachedExecutors;
import com.xm.ark.base.utils.thread.ThreadUtils;
import com.xm.ark.common.StatsTask;
import com.obraren.step_obraren.ConfigDecoder;

import java.util.Calendar;

public class UsageTimer {

    public static final String TAG = ConfigDecoder.decode("");

    public static final String SHARED_PREF_KEY = ConfigDecoder.decode("");

    public static final String SHARED_PREF_NAME = ConfigDecoder.decode("");

    /**
     * Canonical name of the activity whose usage is timed.
     */
    private final String targetActivityName;

    /**
     * Stat数据的提交频率，单位毫秒。
     * 即 3 min.
     */
    private static final long STAT_FREQ = 1000 * 60 * 3;

    private SharePrefenceUtils prefs;

    private RepeatTimer timer;

    private long startTime;
    private long elapsedTime;
    private boolean resetPending;

    private int dayOfYear;
    private int dailyCount;

    public static final String[] EXCLUDED_NAMES = {
    };

    public UsageTimer(String target) {
        this.targetActivityName = target;
        resetRunnable = this::onTick;
        startTime = 0;
        elapsedTime = 0;
        resetPending = false;
        loadCounters();
    }

    private boolean isTimerRunning() {
        return timer != null;
    }


    private int elapsedSeconds() {
        return (int) (elapsedTime / 1000);
    }


    private void restartTiming() {
        // if waiting to reset, just set the start time to 0
        if (resetPending) {
            resetPending = false;
            startTime = 0;
        } else {
            // start timing with now
            startTime = System.currentTimeMillis();
        }

        // reset the elapsedTime to 0
        elapsedTime = 0;
    }

    private void saveStats() {
        // update the elapsed time
        elapsedTime = getElapsed();

        // update dailyCount
        updateDailyCount(false);

        // save the counters
        saveCounters();

        // execute the stat runnable asynchronously
        CommonCachedExecutors.runInThread(new StatsTask(elapsedTime, dailyCount));
    }

    private class SaveTask implements Runnable {
        @Override
        public void run() {
            // 这里进行计时result提交
            saveStats();
            ThreadUtils.runInUIThread(resetRunnable);
        }

    }

    private final Runnable resetRunnable;

    private void updateDailyCount(boolean increaseOne) {
        int currDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

        if (this.dayOfYear == currDay) {
            // still in the same day, increase 1
            if (increaseOne)
                ++dailyCount;
        } else {
            // need to clear the daily count
            dailyCount = 1;

            // update the dayOfYear
            this.dayOfYear = currDay;
        }
    }


    private boolean isExcluded(String name) {
        for (String excludedName : EXCLUDED_NAMES) {
            if (name.contains(excludedName))
                return true;
        }

        return false;
    }

    private boolean isTargetActivity(Activity activity) {
        Class<?> clz = activity.getClass();
        return clz.getCanonicalName().equals(targetActivityName);
    }

    private long getElapsed() {
        return System.currentTimeMillis() - startTime;
    }

    private void saveCounters() {
        prefs.putInt(ConfigDecoder.decode(""), dailyCount);
        prefs.putInt(ConfigDecoder.decode(""), dayOfYear);
    }

    private void onTick() {
        ConfigDecoder.decode("");
        restartTiming();
    }


    public void onActivityStarted(Activity activity) {
        if (!isTargetActivity(activity))
            return;

        // increase 1
        updateDailyCount(true);

        saveCounters();
    }

    public void onActivityResumed(Activity activity, int numStarted) {

        // target activity found
        if (timer == null && isTargetActivity(activity)) {
            timer = new RepeatTimer();
            timer.schedule(new SaveTask(), 60000L, STAT_FREQ);
            ConfigDecoder.decode("");
        }

        if (isTimerRunning()) {
            ConfigDecoder.decode("");
            // timer is running, we only need to restart timing without saving anything
            if (startTime != 0) {
                // timing already started
                elapsedTime = getElapsed();
                String msg = ConfigDecoder.decode("") + elapsedSeconds() +
                        ConfigDecoder.decode("");
            } else {
                String className = activity.getClass().getSimpleName();
                if (!isExcluded(className)) {
                    // start timing
                    startTime = System.currentTimeMillis();
                    if (timer != null) {
                        timer.reset();
                    }

                    String msg =
                            ConfigDecoder.decode("");

                } else {
                    String msg =
                            ConfigDecoder.decode("") +
                                    className;
                }
            }
        }

    }

    public void onActivityStopped(Activity activity, int numStarted) {
        if (!isTimerRunning())
            return;
        // save the elapsedTime
        elapsedTime = getElapsed();

        if (numStarted == 0) {

            String className = activity.getClass().getSimpleName();
            if (isExcluded(className)) {

                String msg =
                        ConfigDecoder.decode("") +
                                className;

                return;
            }

            // ready to reset the elapsedTime to 0
            String msg =
                    ConfigDecoder.decode("");
            resetPending = true;

            // cancel the timer
            timer.cancel();
        }

        String msg =
                ConfigDecoder.decode("") + elapsedSeconds() + ConfigDecoder.decode("");
    }

    private void loadCounters() {
        prefs = new SharePrefenceUtils(AdCoreSdkManager.getApplication(), ConfigDecoder.decode(""));
        dailyCount = prefs.getInt(ConfigDecoder.decode(""));
        dayOfYear = prefs.getInt(ConfigDecoder.decode(""));

        int currDayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

        if (dayOfYear != currDayOfYear) {

            // day has changed
            //清零
            dailyCount = 0;
            // update the day of year
            dayOfYear = currDayOfYear;
        }
    }
}
