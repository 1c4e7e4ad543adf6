package com.obraren.tool.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obraren.tool.router.NetConfig;
import com.obraren.tool.router.RouterManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HostCheckerTest {

    @After
    public void tearDown() {
        HostChecker.setOverrideEnabled(false);
        System.clearProperty("app.server.url");
    }

    @Test
    public void overrideOnChecksTheOverrideHostElseTheRouterHostOfTheNetMode() {
        HostChecker.setOverrideEnabled(true);
        // An override host is checked without asking the router, which has no net config here.
        RouterManager.getInstance().init(null, null, null);
        System.setProperty("app.server.url", "http://127.0.0.1:8080");
        assertTrue(HostChecker.isCurrentHostMatch());

        // Without one, the host of the net mode is checked; the other host is null and never read.
        System.clearProperty("app.server.url");
        RouterManager.getInstance().init(new NetConfig(0, "https://release.host", null), null, null);
        assertTrue(HostChecker.isCurrentHostMatch());
        RouterManager.getInstance().init(new NetConfig(1, null, "https://test.host"), null, null);
        assertTrue(HostChecker.isCurrentHostMatch());
    }

    @Test
    public void overrideOffNeverMatches() {
        RouterManager.getInstance().init(new NetConfig(0, "https://release.host", "https://test.host"), null, null);
        assertFalse(HostChecker.isCurrentHostMatch());
    }

    @Test
    public void isTestServerFollowsTheNetMode() {
        RouterManager.getInstance().init(new NetConfig(0, "https://release.host", "https://test.host"), null, null);
        assertFalse(HostChecker.isTestServer());
        RouterManager.getInstance().init(new NetConfig(1, "https://release.host", "https://test.host"), null, null);
        assertTrue(HostChecker.isTestServer());
    }
}
