/*
 * Checks LogLevelConfig's threshold and CrashLogger's output. With a default config only level 7
 * is loggable. After the shared logger's private level is set to 2 by reflection, each of four log
 * methods writes one entry under the given tag at its own Android priority: 6, 6, 3 and 4.
 * ShadowLog captures these entries.
 */
package com.obraren.tool.statistics.internal.crashreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrashLoggerTest {

    @Test
    public void logCallsRunAtTheLevelsTheConfigAllows() {
        LogLevelConfig config = new LogLevelConfig();
        // the configured level string is hidden; the first branch that matches gives level 7
        assertTrue(config.isLoggable(7));
        assertFalse(config.isLoggable(6));
        // getStackTraceString keeps the exception's message in the text it builds.
        assertTrue(CrashLogger.getStackTraceString(new IllegalStateException("boom")).contains("boom"));
    }

    @Test
    public void eachMessageReachesTheLogAtItsMethodsLevelUnderTheGivenTag() throws Exception {
        // level 7 (above) lets nothing through; open every level to see what each method writes
        Field logger = CrashLogger.class.getDeclaredField("logger");
        logger.setAccessible(true);
        Field level = LogLevelConfig.class.getDeclaredField("level");
        level.setAccessible(true);
        // Level 2 is Android's VERBOSE, which is below every priority the four calls below use.
        level.setInt(logger.get(null), 2);
        Throwable boom = new IllegalStateException("boom");

        CrashLogger.logErrorObject("m1", "t", this);
        CrashLogger.logErrorThrowable("m2", "t", boom);
        CrashLogger.logDebug("m3", "t");
        CrashLogger.logInfo("m4", "t", this);

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("t");
        assertEquals(4, logs.size());
        assertEquals(6, logs.get(0).type);
        // logErrorObject puts the given object's class name before the message; here that object
        // is this test class.
        assertTrue(logs.get(0).msg.startsWith(getClass().getName()) && logs.get(0).msg.endsWith("m1"));
        assertEquals(6, logs.get(1).type);
        assertEquals("m2", logs.get(1).msg);
        // The throwable reaches the log as its own item instead of being folded into the message.
        assertEquals(boom, logs.get(1).throwable);
        assertEquals(3, logs.get(2).type);
        assertEquals("m3", logs.get(2).msg);
        assertEquals(4, logs.get(3).type);
        assertTrue(logs.get(3).msg.endsWith("m4"));
    }
}
