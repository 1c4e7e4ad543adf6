/*
 * Launches WinEFitActivity with a "from" extra and expects its content frame to hold exactly one
 * FrameLayout. It then delivers a second intent to the running activity. The test expects the same
 * instance, getIntent still returning the launch intent, and no second view added.
 */
package com.velbelia.server.ctscontri.junk.admittedlyshrub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WinEFitActivityTest {

    @Test
    public void opensWithItsLayoutAndTakesARedeliveredIntent() {
        Intent launch = new Intent().putExtra("from", "launch");
        ActivityController<WinEFitActivity> controller =
                Robolectric.buildActivity(WinEFitActivity.class, launch).setup();
        WinEFitActivity activity = controller.get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertEquals(FrameLayout.class, content.getChildAt(0).getClass());

        // The test expects the activity to keep its launch intent when a new one arrives, so
        // "launch" is still read below.
        controller.newIntent(new Intent().putExtra("from", "push"));
        assertSame(activity, controller.get());
        assertEquals("launch", activity.getIntent().getStringExtra("from"));
        assertEquals(1, content.getChildCount());
    }
}
