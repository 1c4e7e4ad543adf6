/*
 * A TextView that counts between numbers. setText(String) records the new text as the target. When
 * both the previous target and the new text are plain digit strings, it counts from the old value
 * to the new one over 350 ms. Any other text, or animate set to false, is shown at once. Each call
 * cancels the previous animator, so only one runs at a time.
 */
package com.xm.ark.support.views.ticker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 数字滚动控件：数字变化时从旧值滚动到新值
 */
public class TickerView extends TextView {
    private static final long ANIMATION_DURATION = 350;

    private ValueAnimator animator;
    /**
     * Holds the last text requested, not what is on screen mid-animation. The next animation
     * starts from this value.
     */
    private String targetText = "";

    public TickerView(Context context) {
        super(context);
    }

    public TickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String text) {
        setText(text, true);
    }

    /**
     * @param animate 为 false 时直接显示，不滚动
     */
    public void setText(String text, boolean animate) {
        if (text == null) {
            text = "";
        }
        // Cancelling runs the old animator's onAnimationEnd, which sets that animation's final
        // text before this call's text is applied.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        String from = targetText;
        targetText = text;
        // Text that is empty, longer than 18 characters or contains a non-digit, such as "1,200"
        // or "-5", is set directly. An unchanged value is also set directly.
        if (!animate || from.equals(text) || !isNumber(from) || !isNumber(text)) {
            setText((CharSequence) text);
            return;
        }
        final long start = Long.parseLong(from);
        final long end = Long.parseLong(text);
        final String finalText = text;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            // The value is rounded to a whole number. From 100 to 200 at fraction 0.5 it shows 100
            // + round(50.0) = 150.
            setText((CharSequence) String.valueOf(start + Math.round((end - start) * fraction)));
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Makes sure the exact target text is shown last, even when rounding or a cancel
                // stops short.
                setText((CharSequence) finalText);
            }
        });
        animator.start();
    }

    private static boolean isNumber(String text) {
        // The 18-digit cap keeps every accepted value below Long.MAX_VALUE, so parseLong cannot
        // overflow.
        if (text.isEmpty() || text.length() > 18) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
