/*
 * Makes a view draggable inside its parent by changing its translation, keeping it a margin away
 * from the parent's edges. Touch events drive everything: ACTION_DOWN records the press and
 * computes the allowed translation range, ACTION_MOVE moves the view once the finger has passed
 * the touch slop, and ACTION_UP either reports a click or starts a settle animation. The settle
 * animation is horizontal only; it carries the view to the left or right bound depending on its
 * position and horizontal fling speed, and onAnimationUpdate reads the start and end fields that
 * ACTION_UP set. While settling, touches are not consumed, and release() cancels the animation and
 * drops the view and callback.
 */
package com.xm.ark.adcore.ad.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.xm.ark.adcore.utils.graphics.PxUtils;

import java.lang.ref.WeakReference;

public class DraggableTouchListener implements View.OnTouchListener, ValueAnimator.AnimatorUpdateListener {

    // 贴边时与父布局边缘保留的间距，上 下 左 右 相同
    private static final int defaultMarginPx = PxUtils.dip2px(10);
    /**
     * Horizontal speed in pixels per second; past it, the fling direction alone picks the edge to
     * settle on.
     */
    private static final int flingVelocityThreshold = PxUtils.dip2px(300);

    /**
     * Weak so this listener does not by itself keep the view reachable; getView returns null once
     * it is cleared or after release().
     */
    private WeakReference<View> viewRef;
    private final Context appContext;
    private final int maxFlingVelocity;

    /**
     * Translation bounds; they are recomputed on each ACTION_DOWN, and only when the view's parent
     * is itself a View.
     */
    private int minX;
    private int maxX = 0;
    private int minY;
    private int maxY;

    /**
     * The chained initializers make all four margins equal to defaultMarginPx.
     */
    private int marginLeft = defaultMarginPx;
    private int marginTop = marginLeft;
    private int marginRight = marginTop;
    private int marginBottom = marginRight;

    /**
     * Raw screen coordinates of the press; the move distance and the click test are measured from
     * here.
     */
    private float downX;
    private float downY;
    /**
     * Raw coordinates of the previous event, so each move applies only the step since that event.
     */
    private float lastX;
    private float lastY;
    /**
     * Translation when the settle begins; onAnimationUpdate interpolates from here to endX/endY.
     */
    private float startX;
    private float startY;

    private long downTime;
    private final int touchSlop;
    private int endX;
    private int endY;

    // 是否处于动画过程中
    private boolean settling;
    private VelocityTracker velocityTracker;
    private OnClickCallback clickListener;
    private FloatEvaluator floatEvaluator = new FloatEvaluator();
    private ValueAnimator settleAnimator;

    public DraggableTouchListener(View v) {
        viewRef = new WeakReference<>(v);
        v.setOnTouchListener(this);
        appContext = v.getContext().getApplicationContext();
        ViewConfiguration configuration = ViewConfiguration.get(appContext);
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
    }

    private View getView() {
        if (viewRef != null) {
            return viewRef.get();
        }
        return null;
    }


    /**
     * Clamps into [minX, maxX] and [minY, maxY] before applying. For example, with minX -870 and
     * maxX 50, a requested x of 120 becomes 50.
     */
    private void moveViewClamped(View view, float xPos, float yPos) {
        if (view == null) {
            return;
        }
        xPos = Math.min(Math.max(xPos, minX), maxX);
        yPos = Math.min(Math.max(yPos, minY), maxY);
        view.setTranslationX(xPos);
        view.setTranslationY(yPos);
    }


    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * One animator is created lazily and reused for every release. Its 0 to 1 values are never
     * read; only its fraction drives onAnimationUpdate. The end listener clears settling, which
     * re-enables dragging.
     */
    private void startSettle() {
        if (settleAnimator == null) {
            settleAnimator = ObjectAnimator.ofInt(0, 1);
            settleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            settleAnimator.setDuration(400);
            settleAnimator.addUpdateListener(DraggableTouchListener.this);
            settleAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    settling = false;
                }
            });
        }
        if (!settleAnimator.isRunning()) {
            settleAnimator.start();
        }

    }

    /**
     * Reuses the existing tracker and clears it so velocity from an earlier gesture does not leak
     * into this one.
     */
    private void resetVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.clear();
    }

    public void setClickListener(OnClickCallback callback) {
        this.clickListener = callback;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The fraction already has the accelerate-decelerate curve applied. With startX 50, endX
        // 200 and fraction 0.5, x is 125.
        float value = animation.getAnimatedFraction();
        View draggedView = getView();
        if (draggedView == null) {
            return;
        }
        float nextX = floatEvaluator.evaluate(value, startX, endX);
        float nextY = floatEvaluator.evaluate(value, startY, endY);
        moveViewClamped(draggedView, nextX, nextY);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed, so dragging or clicking during the settle
        // does nothing here.
        if (settling) {
            // 动画过程中不拦截事件
            return false;
        }
        int action = event.getAction();
        switch (action) {
            // Bounds are derived from the layout position. With parent width 1080, left 900, right
            // 1000 and a 30 px margin, minX is -870 and maxX is 50, so the right edge can reach
            // 1050.
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                downX = event.getRawX();
                downY = event.getRawY();
                lastX = downX;
                lastY = downY;

                resetVelocityTracker();
                velocityTracker.addMovement(event);
                ViewParent parent = v.getParent();
                if (parent instanceof View) {
                    int pw = ((View) parent).getWidth();
                    int ph = ((View) parent).getHeight();
                    int vh = v.getHeight();
                    int left = v.getLeft();
                    int top = v.getTop();
                    int right = v.getRight();
                    minX = -(left - marginLeft);
                    maxX = pw - right - marginRight;
                    minY = -(top - marginTop);
                    maxY = ph - top - vh - marginBottom;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                }
                float currentX = event.getRawX();
                float currentY = event.getRawY();
                // The distance is taken from the original press, so the slop check passes once the
                // total movement exceeds it.
                int deltaX = (int) (currentX - downX);
                int deltaY = (int) (currentY - downY);
                double distance = Math.sqrt(deltaX * deltaX + deltaY * deltaY);

                if (distance > touchSlop) {
                    moveViewClamped(v, v.getTranslationX() + currentX - lastX, v.getTranslationY() + currentY - lastY);
                }
                // lastX/lastY advance even below the slop, so the movement spent inside the slop
                // is never applied to the view.
                lastX = currentX;
                lastY = currentY;
                break;
            case MotionEvent.ACTION_UP:
                currentX = event.getRawX();
                currentY = event.getRawY();
                float upDeltaX = currentX - downX;
                float upDeltaY = currentY - downY;
                distance = Math.sqrt(upDeltaX * upDeltaX + upDeltaY * upDeltaY);
                long pressTime = System.currentTimeMillis() - downTime;
                // A press counts as a click only if it ends within the touch slop of its start and
                // lasts under 400 ms; otherwise it settles.
                if (distance < touchSlop && pressTime < 400) {  //小于某值认为是点击事件
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                } else {
                    float velocityX = 0;
                    if (velocityTracker != null) {
                        // Units of 1000 give pixels per second, capped at the system maximum fling
                        // velocity.
                        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        velocityX = velocityTracker.getXVelocity();
                    }

                    startX = v.getTranslationX();
                    startY = v.getTranslationY();
                    // endY equals the current y, so the settle moves the view only horizontally.
                    endY = (int) v.getTranslationY();
                    // && binds tighter than ||. The view goes left if it is in the left half and
                    // not flung fast to the right, or if it is flung fast to the left. Otherwise
                    // it goes right. The midpoint uses integer division.
                    if (startX < (this.minX + this.maxX) / 2 && velocityX < flingVelocityThreshold || velocityX < -flingVelocityThreshold) {
                        endX = this.minX;
                    } else {
                        endX = this.maxX;
                    }
                    // Set before starting so that touches arriving during the animation are
                    // ignored.
                    settling = true;
                    startSettle();
                }
                // The tracker is recycled after every release; the next ACTION_DOWN obtains a new
                // one.
                recycleVelocityTracker();
                break;
        }
        return true;
    }

    /**
     * Cancelling triggers the end listener, which clears settling. Once viewRef is null, getView
     * returns null and later animation updates do nothing.
     */
    public void release() {
        if (settleAnimator != null && settleAnimator.isRunning()) {
            settleAnimator.cancel();
        }
        settleAnimator = null;
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
        recycleVelocityTracker();
        clickListener = null;
    }

    /**
     * Receives the view when a short, nearly stationary press ends.
     */
    public interface OnClickCallback {
        void onClick(View view);
    }
}
