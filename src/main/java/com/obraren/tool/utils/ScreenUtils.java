package com.obraren.tool.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.obraren.step_obraren.ConfigDecoder;

import java.lang.reflect.Method;

public class ScreenUtils {
    public static int screenWidth;
    public static int screenHeight;
    public static int densityDpi;
    public static float density = 1.0f;
    public static float scaledDensity;
    public static int orientation;

    public static int touchSlop = 15;
    private static int realWidth;
    private static int realHeight;
    private static int widthDiff;
    private static int heightDiff;
    private static float widthScale = 1.0f;
    private static float heightScale = 1.0f;
    private static boolean initialized;
    private static Class displayClass;

    private static void initScreenSize(Context context) {
        if (context != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(ConfigDecoder.decode(""));
            Display display = windowManager.getDefaultDisplay();
            try {
                if (displayClass == null) {
                    displayClass = Class.forName(ConfigDecoder.decode(""));
                }
                Point point = new Point();
                Method getRealSize = displayClass.getMethod(ConfigDecoder.decode(""), Point.class);
                getRealSize.invoke(display, point);
                realWidth = point.x;
                realHeight = point.y;
                widthDiff = realWidth - screenWidth;
                heightDiff = realHeight - screenHeight;
            } catch (Exception e) {
                realWidth = screenWidth;
                realHeight = screenHeight;
                heightDiff = 0;
            }
        }
        orientation = ScreenUtils.getOrientation();
    }

    public static void init(Context context) {
        if (context == null || context.getResources() == null) {
            return;
        }

        initialized = true;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        density = displayMetrics.density;
        scaledDensity = displayMetrics.scaledDensity;
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        densityDpi = displayMetrics.densityDpi;
        boolean isLandscape = screenWidth > screenHeight;
        int designWidth = 480;
        int designHeight = 800;
        if (isLandscape) {
            designWidth = 800;
            designHeight = 480;
        }
        widthScale = screenWidth / designWidth;
        heightScale = screenHeight / designHeight;

        try {
            ViewConfiguration configuration = ViewConfiguration.get(context);
            if (configuration != null) {
                touchSlop = configuration.getScaledTouchSlop();
            }
        } catch (Error e) {

        }
        initScreenSize(context);
    }


    public static int getOrientation() {
        if (screenWidth > screenHeight) {
            return 1;
        }

        return 2;
    }

    public static void initIfNeeded(Context context) {
        if (initialized) {

            return;
        }
        init(context);
    }

    public static int px2dp(float pxValue) {
        return (int) (pxValue / density + 0.5F);
    }
}
