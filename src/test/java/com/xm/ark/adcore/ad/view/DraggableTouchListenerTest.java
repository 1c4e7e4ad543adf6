/*
 * Tests DraggableTouchListener by passing MotionEvents straight to onTouch, for a 100 px view
 * centred in a 1000 px parent. A short tap with no movement counts as a click. A drag follows the
 * finger with its translation clamped to the margins. On release the view moves to the edge on the
 * side of the parent's centre where it was let go. settle advances the main looper 600 ms so that
 * move can finish.
 */
package com.xm.ark.adcore.ad.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DraggableTouchListenerTest {
    private View view;
    private DraggableTouchListener listener;
    private final AtomicInteger clicks = new AtomicInteger();

    @Before
    public void setUp() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        view = new View(parent.getContext());
        parent.addView(view);
        parent.layout(0, 0, 1000, 1000);
        // The view's left is 450 and the parent is 1000 wide, which bounds the translation to -440
        // through 440 once the margins are taken off.
        view.layout(450, 450, 550, 550);
        listener = new DraggableTouchListener(view);
        listener.setClickListener(v -> clicks.incrementAndGet());
    }

    private void touch(int action, long time, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
        listener.onTouch(view, event);
        // Each event is recycled right after onTouch, so the listener must not keep it.
        event.recycle();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void shortTapCallsTheClickCallback() {
        // 10 ms with no movement is a tap: one click, and the translation stays 0.
        touch(MotionEvent.ACTION_DOWN, 0, 500, 500);
        touch(MotionEvent.ACTION_UP, 10, 500, 500);
        assertEquals(1, clicks.get());
        assertEquals(0f, view.getTranslationX(), 0f);
    }

    @Test
    public void dragIsClampedToTheMarginsAndSettlesAtTheNearerEdge() {
        // margins are 10 px at density 1: the view may move 440 px either way
        touch(MotionEvent.ACTION_DOWN, 0, 500, 500);
        // Moving to x 100 asks for -400, which is within bounds. The next move asks for -1400 and
        // +1500, which clamp to -440 and 440.
        touch(MotionEvent.ACTION_MOVE, 500, 100, 500);
        touch(MotionEvent.ACTION_MOVE, 1000, -900, 2000);
        assertEquals(-440f, view.getTranslationX(), 0f);
        assertEquals(440f, view.getTranslationY(), 0f);
        // Released at the left edge, the view stays at -440 after settling.
        touch(MotionEvent.ACTION_UP, 2000, -900, 2000);
        settle();
        assertEquals(-440f, view.getTranslationX(), 0f);

        // released at -140, left of the parent's centre: back to the left edge
        touch(MotionEvent.ACTION_DOWN, 3000, 500, 500);
        touch(MotionEvent.ACTION_MOVE, 4000, 800, 500);
        touch(MotionEvent.ACTION_UP, 5000, 800, 500);
        settle();
        assertEquals(-440f, view.getTranslationX(), 0f);

        // From -440, a 500 px move gives +60, right of centre, so the view settles at the right
        // edge, +440.
        touch(MotionEvent.ACTION_DOWN, 6000, 500, 500);
        touch(MotionEvent.ACTION_MOVE, 7000, 1000, 500);
        touch(MotionEvent.ACTION_UP, 8000, 1000, 500);
        settle();
        assertEquals(440f, view.getTranslationX(), 0f);
        // None of the drags counted as a click.
        assertEquals(0, clicks.get());
    }
}
