/*
 * Sets ScreenUtils' static density and screen size directly, then checks that px2dp divides by the
 * density (100 px at 2.0 gives 50). It also checks that getOrientation returns 1 when the width
 * exceeds the height and 2 for the reverse.
 */
package com.obraren.tool.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenUtilsTest {

    @Test
    public void px2dpConvertsWithTheDensity() {
        // These statics persist between tests, so each test sets the ones it reads.
        ScreenUtils.density = 2.0f;
        assertEquals(50, ScreenUtils.px2dp(100f));
    }

    @Test
    public void orientationFollowsWidthAgainstHeight() {
        ScreenUtils.screenWidth = 1280;
        ScreenUtils.screenHeight = 720;
        assertEquals(1, ScreenUtils.getOrientation());
        ScreenUtils.screenWidth = 720;
        ScreenUtils.screenHeight = 1280;
        assertEquals(2, ScreenUtils.getOrientation());
    }
}
