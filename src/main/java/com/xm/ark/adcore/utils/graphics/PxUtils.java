/*
 * Converts dp to pixels using the system display density.
 */
package com.xm.ark.adcore.utils.graphics;

import android.content.res.Resources;

public class PxUtils {

    /**
     * dp 转 px，按系统屏幕密度换算
     */
    public static int dip2px(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * density + 0.5f);
    }
}
