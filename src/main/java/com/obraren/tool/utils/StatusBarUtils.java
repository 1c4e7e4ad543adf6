package com.obraren.tool.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obraren.step_obraren.ConfigDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * StatusBar工具类
 */
public class StatusBarUtils {
    private static Method setColorMethod;
    private static Method setBoolMethod;

    static {
        try {
            setColorMethod = Activity.class.getMethod(ConfigDecoder.decode(""), int.class);
        } catch (NoSuchMethodException ignored) {
            ignored.printStackTrace();
        }
        try {
            setBoolMethod = Activity.class.getMethod(ConfigDecoder.decode(""), boolean.class);
        } catch (NoSuchMethodException ignored) {
            ignored.printStackTrace();
        }
    }

    private static Field layoutFlagsField;

    static {
        try {
            layoutFlagsField = WindowManager.LayoutParams.class.getField(ConfigDecoder.decode(""));
        } catch (NoSuchFieldException ignored) {
            ignored.printStackTrace();
        }
    }

    private static int lightStatusBarFlag;

    static {
        Field flagField;
        try {
            flagField = View.class.getField(ConfigDecoder.decode(""));
            lightStatusBarFlag = flagField.getInt(null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置或清除decorView的systemUiVisibility中的标志位
     *
     * @param decorView
     * @param lightMode
     */
    private static void setSystemUiFlag(View decorView, boolean lightMode) {
        int original = decorView.getSystemUiVisibility();
        int ui = original;
        if (lightMode) {
            ui = ui | lightStatusBarFlag;
        } else {
            ui = ui & (~lightStatusBarFlag);
        }

        if (ui != original) {
            decorView.setSystemUiVisibility(ui);
        }
    }

    /**
     * 修改状态栏字体颜色浅色模式or深色模式
     */
    public static void setStatusBarLightMode(Activity activity, boolean lightMode) {
        applyActivityLightMode(activity, lightMode, true);
    }


    /**
     * 通过反射把指定标志位的值设置到或清除出params的标志中，有改动时返回true
     */
    private static boolean setLayoutFlagByReflection(WindowManager.LayoutParams params, String flagName, boolean on) {
        try {
            Class clz = params.getClass();
            Field field = clz.getDeclaredField(flagName);
            field.setAccessible(true);
            int realFlagVal = field.getInt(params);

            field = clz.getDeclaredField(ConfigDecoder.decode(""));
            field.setAccessible(true);
            int paramsFlags = field.getInt(params);

            int newFlags = on ? paramsFlags | realFlagVal : paramsFlags & ~realFlagVal;
            if (paramsFlags != newFlags) {
                field.setInt(params, newFlags);
                return true;
            }
        } catch (NoSuchFieldException ignored) {
            ignored.printStackTrace();
        } catch (IllegalAccessException ignored) {
            ignored.printStackTrace();
        } catch (IllegalArgumentException ignored) {
            ignored.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return false;
    };

    /**
     * 参数说明
     * @param activity Activity 参数
     * @param lightMode boolean 参数
     * @param needLayoutFlag boolean 参数
     */
    private static void applyActivityLightMode( Activity activity, boolean lightMode, boolean needLayoutFlag) {
        // 优先通过反射得到的 Activity 方法设置，否则按需改窗口
        if (setBoolMethod != null) {
            try {
                setBoolMethod.invoke(activity, lightMode);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (needLayoutFlag) {
            setWindowLightStatusBar(activity.getWindow(), lightMode);
        }

    }

	/**
     * 参数说明
     * @param window 当前窗口
     * @param clearFlag int 要设置的标志位值
     */
    private static void applyWindowFlag( Window window, int clearFlag) {
        // 获取参数
        WindowManager.LayoutParams params = window.getAttributes();

        // 如果 layoutFlagsField 不为空，则执行以下代码
        if (layoutFlagsField != null) {
            try {
                // 获取要修改的标志位的值
                int oldValue = layoutFlagsField.getInt(params);
                // 如果要修改的标志位的值不等于 clearFlag，则修改它
                if (oldValue != clearFlag) {
                    // 设置要修改的标志位的值
                    layoutFlagsField.set(params, clearFlag);
                    // 应用修改
                    window.setAttributes(params);
                }
            } catch (IllegalAccessException ignored) {
                ignored.printStackTrace();
            }
        }

    }

    /**
     * 修改window的状态栏模式
     *
     * @param lightMode boolean：设置或清除对应的标志位
     */
    public static void setWindowLightStatusBar(Window window, boolean lightMode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            WindowManager.LayoutParams params = window.getAttributes();
            if (setLayoutFlagByReflection(params, ConfigDecoder.decode(""), lightMode)) {
                window.setAttributes(params);
            }
        } else {
            View decorView = window.getDecorView();
            if (decorView != null) {
                setSystemUiFlag(decorView, lightMode);
                applyWindowFlag(window, 0);
            }
        }

    }
}
