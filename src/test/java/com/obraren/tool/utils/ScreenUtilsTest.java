package com.obraren.tool.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenUtilsTest {

    @Test
    public void px2dpConvertsWithTheDensity() {
        ScreenUtils.density = 2.0f;
        assertEquals(50, ScreenUtils.px2dp(100f));
    }
}
