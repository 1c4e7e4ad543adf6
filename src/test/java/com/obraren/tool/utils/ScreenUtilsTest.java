package com.obraren.tool.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenUtilsTest {

    @Test
    public void px2dpConvertsWithTheDensity() {
        ScreenUtils.density = 2.0f;
        assertEquals(50, ScreenUtils.px2dp(100f));
        assertEquals(51, ScreenUtils.px2dp(101f));
    }

    @Test
    public void setStatusBarLightModeRunsOnAnActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        int before = decor.getSystemUiVisibility();
        StatusBarUtils.setStatusBarLightMode(activity, true);
        StatusBarUtils.setStatusBarLightMode(activity, false);
        // the flag names are hidden strings, so no flag is found and nothing changes
        assertEquals(before, decor.getSystemUiVisibility());
    }
}
