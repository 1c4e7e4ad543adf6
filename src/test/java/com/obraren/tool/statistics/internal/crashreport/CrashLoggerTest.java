package com.obraren.tool.statistics.internal.crashreport;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashLoggerTest {

    @Test
    public void logCallsRunAtTheLevelsTheConfigAllows() {
        LogLevelConfig config = new LogLevelConfig();
        // the configured level string is hidden; the first branch that matches gives level 7
        assertTrue(config.isLoggable(7));
        assertFalse(config.isLoggable(6));
        CrashLogger.logErrorObject("m", "t", this);
        CrashLogger.logErrorThrowable("m", "t", new IllegalStateException());
        CrashLogger.logDebug("m", "t");
        CrashLogger.logInfo("m", "t", this);
        assertTrue(CrashLogger.getStackTraceString(new IllegalStateException("boom")).contains("boom"));
    }
}
