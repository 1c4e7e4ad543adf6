/*
 * Debug dialog that lists the user identity, channels and device identifiers in one plain
 * TextView.
 */
package com.xm.ark.debug;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.xm.ark.adcore.core.AdCoreSdkManager;

/**
 * 调试用：显示当前账号与设备标识
 */
public class AccountDialog extends Dialog {

    public AccountDialog(Activity activity) {
        super(activity);
        TextView text = new TextView(activity);
        // Converts 16dp to pixels; at density 2.0 the padding is 32 px on each side.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        // Each value is joined as text, so a null identifier shows as the word null.
        text.setText("userIdentify: " + AdCoreSdkManager.getUserIdentify()
                + "\nchannel: " + AdCoreSdkManager.getChannel(activity)
                + "\nactivityChannel: " + AdCoreSdkManager.getActivityChannel()
                + "\ndeviceId: " + AdCoreSdkManager.getDeviceIdOrAndroidId(activity)
                + "\noaid: " + AdCoreSdkManager.getMdidInfo().getOaid()
                + "\ncdid: " + AdCoreSdkManager.getMdidInfo().getCdid());
        setContentView(text);
        setTitle("Account");
    }
}
