package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread after a delay, then once every period. cancel() stops the
 * repetition and runs the pending task once at once, so what was being timed is handed on; reset()
 * starts the same schedule again.
 */
public class RepeatTimer {
    /**
     * Main looper, so the task always runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable task;
    private long delay;
    private long period;
    private boolean scheduled;

    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            // Reposting first lets a task that calls cancel() or reset() remove this next run.
            handler.postDelayed(this, period);
            task.run();
        }
    };

    public void schedule(Runnable task, long delay, long period) {
        this.task = task;
        this.delay = delay;
        this.period = period;
        // With delay 1000 and period 500, the task runs at 1000, 1500 and 2000 ms.
        reset();
    }

    public void reset() {
        // Does nothing until schedule has set a task.
        if (task == null) {
            return;
        }
        handler.removeCallbacks(repeat);
        handler.postDelayed(repeat, delay);
        scheduled = true;
    }

    public void cancel() {
        handler.removeCallbacks(repeat);
        // scheduled stays true after runs, so cancel runs the task once more even after it has
        // fired; a second cancel does not.
        if (scheduled) {
            scheduled = false;
            task.run();
        }
    }
}
