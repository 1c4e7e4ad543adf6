/*
 * Draws a rounded bar whose filled width shows a 0–100 percentage, and animates it forward as
 * higher targets arrive. setProgressWithAnim clamps and filters the target, then replaces any
 * running animation with one that starts from the drawn value. Each frame stores progress and
 * invalidates the view so onDraw repaints. An animation to 100 that ends without being cancelled
 * triggers onComplete, which runs the runnable once.
 */
package com.xm.ark.adcore.ad.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Web赚钱任务的进度条：进度 0~100，到 100 时回调一次完成
 */
public class WebTaskProgressView extends View {
    /**
     * Duration in milliseconds, as ValueAnimator.setDuration expects.
     */
    private static final long ANIM_DURATION = 300;

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    private float progress;
    /**
     * The last accepted target, which may be ahead of the drawn progress while an animation runs.
     * New targets are compared against this, not against progress.
     */
    private float targetProgress;
    private ValueAnimator animator;
    private Runnable completeRunnable;
    private boolean completed;

    public WebTaskProgressView(Context context) {
        this(context, null);
    }

    public WebTaskProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgPaint.setColor(Color.parseColor("#FFE0B2"));
        progressPaint.setColor(Color.parseColor("#FF6D00"));
    }

    public void setCompleteRunnable(Runnable completeRunnable) {
        this.completeRunnable = completeRunnable;
    }

    /**
     * 从当前进度动画过渡到 target（百分比）；进度只进不退
     */
    public void setProgressWithAnim(float target) {
        final float end = Math.max(0, Math.min(100, target));
        // For example, after a call with 60, a later 40 or 60 returns here. After completion,
        // every call does.
        if (completed || end <= targetProgress) {
            return;
        }
        targetProgress = end;
        if (animator != null) {
            animator.cancel();
        }
        // Starting from the drawn value keeps the bar continuous when a running animation is cut
        // short.
        animator = ValueAnimator.ofFloat(progress, end);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android's cancel() also calls onAnimationEnd, so this flag keeps a replaced or
                // released animation toward 100 from completing.
                if (!cancelled && end >= 100) {
                    onComplete();
                }
            }
        });
        animator.start();
    }

    private void onComplete() {
        if (completed) {
            return;
        }
        completed = true;
        if (completeRunnable != null) {
            completeRunnable.run();
        }
    }

    public void release() {
        // With the runnable cleared, no completion callback runs after release, even from a later
        // animation.
        completeRunnable = null;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, bgPaint);
        // Reuses the rect set above and moves only its right edge: a width of 400 and progress of
        // 25 fill up to x 100.
        rect.right = getWidth() * progress / 100f;
        canvas.drawRoundRect(rect, radius, radius, progressPaint);
    }
}
