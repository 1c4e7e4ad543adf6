/*
 * Initializes RouterManager with a NetConfig of type 0 and two hosts, then checks that
 * HostChecker.isCurrentHostMatch answers false.
 */
package com.obraren.tool.utils;

import static org.junit.Assert.assertFalse;

import com.obraren.tool.router.NetConfig;
import com.obraren.tool.router.RouterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HostCheckerTest {

    @Test
    public void overrideOffNeverMatches() {
        RouterManager.getInstance().init(new NetConfig(0, "https://release.host", "https://test.host"), null, null);
        assertFalse(HostChecker.isCurrentHostMatch());
    }
}
