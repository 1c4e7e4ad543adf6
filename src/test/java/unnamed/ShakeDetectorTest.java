package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "unnamed") // so that the detector reads the test clock
public class ShakeDetectorTest {

    private final List<MessageEvent> posted = new ArrayList<>();

    @Subscribe
    public void onMessage(MessageEvent event) {
        posted.add(event);
    }

    @Before
    public void setUp() throws Exception {
        // ShakeDetector's statics carry over between tests in the same sandbox. The singleton, the
        // count and the vibrate time are reset.
        field("instance").set(null, null);
        field("registerCount").set(null, 0);
        field("lastVibrateTime").set(null, 0L);
        // Registered for each test and unregistered in tearDown, so messages from one test never
        // reach another.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void setActiveCountsRegistrationsNeverBelowZero() throws Exception {
        ShakeDetector.setActive(true);
        ShakeDetector.setActive(true);
        assertEquals(2, field("registerCount").get(null));
        ShakeDetector.setActive(false);
        assertEquals(1, field("registerCount").get(null));
        ShakeDetector.setActive(false);
        // A false at a count of zero leaves the count at 0.
        ShakeDetector.setActive(false);
        assertEquals(0, field("registerCount").get(null));
        // the sensor service's name is a hidden string: no SensorManager, so nothing listens
        assertFalse((Boolean) field("listening").get(null));
    }

    @Test
    public void aShakeFasterThanTheThresholdPostsAMessageAtMostOnceEvery1500Ms() throws Exception {
        ShakeDetector.setActive(true);
        // No SensorManager means nothing calls the listener, so readings are fed to it directly.
        SensorEventListener listener = (SensorEventListener) field("sensorListener").get(field("instance").get(null));
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // {ms since the previous reading, x, messages posted so far}
        long[][] steps = {
                {2000, 0, 0},   // first reading (the test clock starts near 0): nothing to compare with
                {100, 30, 1},   // 30 in 100 ms: a shake
                {50, 0, 1},     // under 100 ms since the last reading: skipped
                {50, 0, 1},     // a shake, but within 1.5 s of the last one
                {1400, 0, 1},   // still
                {100, 10, 1},   // 10 in 100 ms: under the threshold
                {100, 40, 2},   // a shake 1.6 s after the first
        };
        for (long[] step : steps) {
            // The test clock moves by the step's gap before each reading; the detector times
            // readings with it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step[0]));
            listener.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(sensor)
                    .setValues(new float[]{step[1], 0, 0}).build());
            // The running total of posted messages after each reading, as in the table.
            assertEquals("after x=" + step[1], step[2], posted.size());
        }
        assertEquals(0, posted.get(1).getWhat());
    }

    private static Field field(String name) throws Exception {
        Field field = ShakeDetector.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
