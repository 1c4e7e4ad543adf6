/*
 * Main-thread countdown: start records an end time on the elapsed-realtime clock and posts a tick
 * that calls onTick with the time left and reposts itself until the time is up, then calls
 * onFinish. cancel and stop set a flag and remove pending ticks; the tick checks that flag under
 * the same lock, so a tick that is already running after a cancel does nothing.
 */
package com.xm.ark.adcore.ad.cacheNoty;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 倒计时：每隔 countDownInterval 回调 onTick，到时回调 onFinish；可取消或停止
 */
public abstract class BaseCountDownTimer {
    private final long millisInFuture;
    private final long countDownInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long stopTimeInFuture;
    private boolean cancelled = false;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            synchronized (BaseCountDownTimer.this) {
                if (cancelled) {
                    return;
                }
                long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    onFinish(millisInFuture);
                } else {
                    onTick(millisLeft);
                    // Waits at most the time left, so with 250 ms left and a 1000 ms interval the
                    // next run comes at the end instead of 750 ms late.
                    handler.postDelayed(this, Math.min(millisLeft, countDownInterval));
                }
            }
        }
    };

    public BaseCountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public synchronized BaseCountDownTimer start() {
        cancelled = false;
        handler.removeCallbacks(tick);
        if (millisInFuture <= 0) {
            onFinish(millisInFuture);
            return this;
        }
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        handler.post(tick);
        return this;
    }

    public synchronized BaseCountDownTimer stop() {
        cancel();
        return this;
    }

    public synchronized void cancel() {
        cancelled = true;
        handler.removeCallbacks(tick);
    }

    public void onTick(long millisUntilFinished) {
    }

    public abstract void onFinish(long millisInFuture);
}
