package com.quavafen.stepaward.module.dialog.guide.tip;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ForbidTipsWindowTest {

    @Test
    public void showAndDismissOnTheTopActivityComeToAnEnd() {
        // ActivityUtils reads the activity stack through Utils, so Utils has to be initialised
        // before the top activity is asked for.
        Utils.init(RuntimeEnvironment.getApplication());
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(ActivityUtils.getTopActivity() == first.get());
        // inflates the tip for the top activity; its window manager is a hidden system-service name, so nothing is added
        ForbidTipsWindow.show();
        // The activity the tip was made for is destroyed before dismiss, so dismiss runs with no
        // live top activity.
        first.pause().stop().destroy();

        // one dismiss, not an endless chain of them (once a StackOverflowError)
        ForbidTipsWindow.dismiss();
        // Runs whatever dismiss posted to the main looper; the test ends only if that queue
        // drains.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
