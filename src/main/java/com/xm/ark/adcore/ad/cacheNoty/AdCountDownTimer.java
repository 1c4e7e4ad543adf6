package com.xm.ark.adcore.ad.cacheNoty;

public class AdCountDownTimer extends BaseCountDownTimer {
    private boolean started = false;
    private int remainingCount;

    public AdCountDownTimer(long millisInFuture, long countDownInterval) {
        this(millisInFuture, countDownInterval, Integer.MAX_VALUE);
    }

    public AdCountDownTimer(long millisInFuture, long countDownInterval, int remainingCount) {
        super(millisInFuture, countDownInterval);
        this.remainingCount = remainingCount;
    }

    private void restartCountdown() {
        this.cancel();
        this.start();
    }

    public void stopNow() {
        this.stop();
    }

    protected void markStopped() {
        started = false;
    }

    @Override
    public final synchronized BaseCountDownTimer stop() {
        this.started = false;
        return super.stop();
    }

    /**
     * 根据剩余次数决定是否重新开始计时
     */
    @Override
    public final void onFinish(long millisInFuture) {
        if (this.remainingCount == Integer.MAX_VALUE) {
            restartCountdown();
            onRemainingCount(Integer.MAX_VALUE);

        } else {
            this.remainingCount -= 1;

            if (this.remainingCount > 0) {
                restartCountdown();
                onRemainingCount(this.remainingCount);

            } else {
                onRemainingCount(0);


                markStopped();
            }
        }
    }

    /**
     * @param remainingCount 0, MAX_INT 表示一直不停，该值根据所要轮询的次数递减
     */
    protected void onRemainingCount(int remainingCount) {
        throw null;
    }

    @Override
    public final synchronized BaseCountDownTimer start() {
        if (this.started) {
            return this;
        }

        this.started = true;
        return super.start();
    }

    @Override
    public final synchronized void cancel() {
        super.cancel();

        this.started = false;
    }
}
