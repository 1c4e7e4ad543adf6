/*
 * Reads channel strings from the application's manifest meta-data. It returns null when the
 * context, the meta-data bundle or the key is missing, or when the package lookup fails.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.blankj.utilcode.util.Utils;

/**
 * 渠道号：取自清单的 meta-data（打包时写入）
 */
public class ChannelUtils {

    public static String getActivityChannel() {
        // Uses the global app from Utils.getApp rather than a caller's context.
        return readMetaData(Utils.getApp(), "ACTIVITY_CHANNEL");
    }

    public static String getChannel(Context context) {
        return readMetaData(context, "CHANNEL");
    }

    private static String readMetaData(Context context, String key) {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // String.valueOf turns non-string values into text; a channel stored as the integer
            // 1001 becomes "1001".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
