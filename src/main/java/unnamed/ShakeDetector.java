package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.blankj.utilcode.util.Utils;
import com.quavafen.stepaward.business.utils.LogUtils2;
import com.xm.ark.adcore.core.AdCoreSdkManager;
import com.obraren.step_obraren.ConfigDecoder;

public class ShakeDetector {
    private static final String TAG =
            ConfigDecoder.decode("");

    //摇晃速度阈值
    private static int shakeThreshold = 1500;

    //上次更新时间
    private long lastUpdateTime;
    //上次x轴加速度
    private float lastX;
    //上次y轴加速度
    private float lastY;
    //上次z轴加速度
    private float lastZ;

    private static long lastVibrateTime;

    private final Vibrator vibrator;

    private static ShakeDetector instance;
    private SensorManager sensorManager;
    private static boolean listening;
    private static int registerCount;
    private SensorEventListener sensorListener;

    private ShakeDetector(Context context) {
        initSensor(context);
        vibrator = (Vibrator) context.getSystemService(ConfigDecoder.decode(""));
    }


    public static void setShakeThreshold(int threshold) {
        if (threshold > 0) {
            shakeThreshold = threshold;
        }
    }

    private void initSensor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(ConfigDecoder.decode(""));
        sensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                long currentTime = System.currentTimeMillis();
                long timeInterval = (currentTime - lastUpdateTime);
                //两次检测的时间间隔
                if (timeInterval < 100L) {
                    return;
                }

                lastUpdateTime = currentTime;

                float x = event.values[SensorManager.DATA_X];
                float y = event.values[SensorManager.DATA_Y];
                float z = event.values[SensorManager.DATA_Z];

                float deltaX = x - lastX;
                float deltaY = y - lastY;
                float deltaZ = z - lastZ;

                lastX = x;
                lastY = y;
                lastZ = z;

                double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;

                //达到抖动的速度
                if (speed >= shakeThreshold) {
                    long newTime = System.currentTimeMillis();

                    //判断振动的时间
                    if (newTime - lastVibrateTime < 1500) {
                        return;
                    }
                    LogUtils2.d(TAG, ConfigDecoder.decode(""));
                    AdCoreSdkManager.postMessage(ConfigDecoder.decode(""), ConfigDecoder.decode(""));
                    vibrate();
                    lastVibrateTime = newTime;
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
    }

    public static void init() {
        if (instance == null) {
            instance = new ShakeDetector(Utils.getApp());
        }
    }

    private void stopListening() {
        if (!listening) {
            return;
        }
        if (sensorListener != null && sensorManager != null) {
            listening = false;
            sensorManager.unregisterListener(sensorListener);
        }
    }

    //引用计数：首次开启时注册监听，全部关闭后取消监听
    public static void setActive(boolean active) {
        if (instance == null) {
            init();
        }

        if (active) {
            if (registerCount == 0) {
                instance.startListening();
            }
            registerCount++;
            LogUtils2.d(TAG, ConfigDecoder.decode("") + registerCount);
        } else if (registerCount > 0) {
            registerCount--;
            if (registerCount == 0) {
                instance.stopListening();
            }
            LogUtils2.d(TAG, ConfigDecoder.decode("") + registerCount);
        }
    }


    private void vibrate() {
        if (vibrator == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //弱振 75ms，强振 150ms，再弱振 75ms
            long[] pattern = {75L, 150L, 75L};

            //-1，震动一次，或者0循环震动
            vibrator.vibrate(VibrationEffect.createWaveform(pattern, new int[]{64, 255, 64}, -1));
        } else {
            vibrator.vibrate(300);

        }
    }

    private void startListening() {
        if (listening) {
            return;
        }
        if (sensorListener != null && sensorManager != null) {
            listening = true;
            sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        }


    }

}
