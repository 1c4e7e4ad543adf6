/*
 * Checks the static flags a lifecycle tracker keeps in AppStateManager and AppStateUtils as
 * activities start and stop. The first activity shown clears the background flag, sets its own
 * page flag and marks a return. Stopping the last visible activity sets the background flag and
 * clears the return. LaunchActivity changes none of the flags. resetTheFlags sets them all first
 * because statics outlive a test.
 */
package com.obraren.step_obraren.application;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavafen.stepaward.business.utils.AppStateUtils;
import com.quavafen.stepaward.module.lauch.LaunchActivity;
import com.quavafen.stepaward.module.main.MainActivity;
import com.quavafen.stepaward.module.sign.SignActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.AppStateManager;

@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleTrackerTest {

    @Before
    public void resetTheFlags() {
        // StepApplication has registered the tracker at the app's start
        AppStateManager.isInBackground = true;
        AppStateUtils.isMainPage = false;
        AppStateUtils.isSignPage = false;
        AppStateUtils.isReturnedToApp = false;
    }

    @Test
    public void returnAndLeaveSetForegroundAndPageFlags() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(AppStateManager.isInBackground);
        assertTrue(AppStateUtils.isMainPage);
        assertFalse(AppStateUtils.isSignPage);
        assertTrue(AppStateUtils.isReturnedToApp);

        // Moving to another page of the app is neither a leave nor a return.
        ActivityController<SignActivity> sign = Robolectric.buildActivity(SignActivity.class).setup();
        // Main stops only after SignActivity is set up, so one activity stays started throughout
        // and no leave is seen; main's page flag also survives the stop.
        main.pause().stop();
        assertFalse(AppStateManager.isInBackground);
        assertTrue(AppStateUtils.isMainPage);

        // Stopping the last started activity counts as the leave: background becomes true and the
        // return flag is cleared.
        sign.pause().stop();
        assertTrue(AppStateManager.isInBackground);
        assertFalse(AppStateUtils.isReturnedToApp);

        // Restarting sign counts as a return, and its page flag replaces main's.
        sign.start().resume();
        assertFalse(AppStateManager.isInBackground);
        assertTrue(AppStateUtils.isSignPage);
        assertFalse(AppStateUtils.isMainPage);
        assertTrue(AppStateUtils.isReturnedToApp);
    }

    @Test
    public void filteredActivityLeavesTheFlagsAlone() {
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).setup();
        // LaunchActivity's setup leaves the flags as they were reset, so its start does not count
        // as a return.
        assertTrue(AppStateManager.isInBackground);
        assertFalse(AppStateUtils.isReturnedToApp);

        // Setting the flag by hand shows that stopping LaunchActivity does not set it back to true
        // either.
        AppStateManager.isInBackground = false;
        launch.pause().stop();
        assertFalse(AppStateManager.isInBackground);
    }
}
