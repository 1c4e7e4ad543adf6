/*
 * Fires a GET request at a given click callback URL through the shared request queue. It ignores
 * both the response and any error, and a null or empty URL sends nothing.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.toolbox.StringRequest;
import com.xm.ark.base.net.NetSeverUtils;

/**
 * 广告点击回调上报：请求广告给出的点击回调地址
 */
public class ClickCallbackReporter {
    private static volatile ClickCallbackReporter instance;

    private final Context context;

    private ClickCallbackReporter(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ClickCallbackReporter getInstance(Context context) {
        if (instance == null) {
            synchronized (ClickCallbackReporter.class) {
                if (instance == null) {
                    instance = new ClickCallbackReporter(context);
                }
            }
        }
        return instance;
    }

    public void report(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        StringRequest request = new StringRequest(StringRequest.Method.GET, url, response -> {
        }, error -> {
        });
        // Caching is off, so each report is sent to the server rather than answered from Volley's
        // cache.
        request.setShouldCache(false);
        // The request runs on the queue NetSeverUtils returns for the application context.
        NetSeverUtils.getRequestQueue(context).add(request);
    }
}
