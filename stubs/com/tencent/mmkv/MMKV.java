package com.tencent.mmkv;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for MMKV (its native library cannot load on this host): initialize returns the root
 * directory the real one uses; the log level has nothing to set here.
 */
public class MMKV {

    private static String rootDir;

    public static String initialize(Context context) {
        rootDir = new File(context.getFilesDir(), "mmkv").getAbsolutePath();
        new File(rootDir).mkdirs();
        return rootDir;
    }

    /**
     * Does nothing in this stub, unlike real MMKV, which passes the level to its native logger.
     */
    public static void setLogLevel(MMKVLogLevel level) {
    }
}
