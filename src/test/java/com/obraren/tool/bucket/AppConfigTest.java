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

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Test
    public void builderBuildsTheConfigAndSetsTheOverrideFlags() throws Exception {
        AppConfig config = new AppConfig.AppConfigBuilder()
                .setHost("https://api.host")
                .setLabel("https://label.host")
                .setLevel(3)
                .setEnableDebug(true)
                .build();
        assertEquals("https://api.host", config.getHost());
        assertEquals(3, config.getPriority());
        // Without a preview URL the label stands in for it.
        assertEquals("https://label.host", config.getPreviewUrl());
        assertTrue(HostChecker.isOverrideEnabled());
        assertTrue(trackingOverride());

        AppConfig next = new AppConfig.AppConfigBuilder()
                .setLabel("https://label.host")
                .setPreviewUrl("https://preview.host")
                .build();
        assertEquals("https://preview.host", next.getPreviewUrl());
        assertFalse(HostChecker.isOverrideEnabled());
        assertFalse(trackingOverride());
    }

    private static boolean trackingOverride() throws Exception {
        Field field = TrackingToggle.class.getDeclaredField("overrideEnabled");
        field.setAccessible(true);
        return field.getBoolean(null);
    }
}
