/*
 * Checks AppConfig.AppConfigBuilder, where build hands each setter's value to a getter, sometimes
 * one with a different name. Each build also writes the debug setting into two static switches:
 * HostChecker's override and TrackingToggle's private overrideEnabled, which is read by
 * reflection. A later build without setEnableDebug turns both off again, so the switches follow
 * the most recent build.
 */
package com.obraren.tool.bucket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obraren.tool.utils.HostChecker;
import com.obraren.tool.utils.TrackingToggle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import unnamed.DeviceInfo;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Test
    public void builderBuildsTheConfigAndSetsTheOverrideFlags() throws Exception {
        // Debug is on here; the next build, which does not set it, resets the same switches.
        AppConfig config = new AppConfig.AppConfigBuilder()
                .setLabel("https://label.host")
                .setEnableDebug(true)
                .build();
        // Without a preview URL the label stands in for it.
        assertEquals("https://label.host", config.getPreviewUrl());
        assertTrue(HostChecker.isOverrideEnabled());
        assertTrue(trackingOverride());

        AppConfig next = new AppConfig.AppConfigBuilder()
                .setLabel("https://label.host")
                .setPreviewUrl("https://preview.host")
                .build();
        assertEquals("https://preview.host", next.getPreviewUrl());
        // Because no setEnableDebug call was made, the switches read false after this second
        // build.
        assertFalse(HostChecker.isOverrideEnabled());
        assertFalse(trackingOverride());
    }

    @Test
    public void eachSetterReachesItsOwnGetter() {
        DeviceInfo device = new DeviceInfo();
        // Several setters feed getters with another name: setConfigName gives getBucketName,
        // setSourceCode gives getPageSize and setLevel gives getPriority.
        AppConfig config = new AppConfig.AppConfigBuilder()
                .setConfigName("bucket").setTimeout("9").setLabel("label").setEnableAutoTrack(false)
                .setEnableTrack(true).setDeviceInfo(device).setTag("tag").setEnableLog(true)
                .setHost("host").setKeyword("keyword").setNickname("nick").setAppKey("key").setUid("uid")
                .setSensorsTestUrl("sensorsTest").setEnableSensors(false).setRouteName("route")
                .setSourceCode(5).setSceneId("scene").setToken("token").setRegion("region").setLevel(3)
                .setSource("source").setPreviewUrl("preview").setSensorsUrl("sensors")
                .build();
        assertEquals("bucket", config.getBucketName());
        // Values that are never set come back as the builder's defaults: an empty secret, a null
        // title and cache turned off.
        assertEquals("", config.getSecret());
        assertEquals("9", config.getTimeout());
        assertEquals("label", config.getLabel());
        assertFalse(config.isAutoTrack());
        assertTrue(config.isTrackEnabled());
        // assertEquals compares with equals, so this passes for the same DeviceInfo or an equal
        // one.
        assertEquals(device, config.getDeviceInfo());
        assertEquals("tag", config.getTag());
        assertTrue(config.isLogEnabled());
        assertFalse(config.isCacheEnabled());
        assertEquals("host", config.getHost());
        assertEquals("keyword", config.getKeyword());
        assertEquals("nick", config.getNickname());
        assertEquals("key", config.getAppKey());
        assertEquals("uid", config.getUid());
        assertEquals("sensorsTest", config.getSensorsTestUrl());
        assertEquals(null, config.getTitle());
        assertEquals(5, config.getPageSize());
        assertEquals("scene", config.getSceneId());
        assertEquals("token", config.getToken());
        assertEquals("region", config.getRegion());
        assertEquals(3, config.getPriority());
        assertEquals("source", config.getSource());
        assertEquals("preview", config.getPreviewUrl());
        assertEquals("sensors", config.getSensorsUrl());
    }

    private static boolean trackingOverride() throws Exception {
        // overrideEnabled is private and static, hence reflection with a null target.
        Field field = TrackingToggle.class.getDeclaredField("overrideEnabled");
        field.setAccessible(true);
        return field.getBoolean(null);
    }
}
