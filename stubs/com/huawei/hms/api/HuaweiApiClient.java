package com.huawei.hms.api;

import android.content.Context;

/**
 * Stand-in for Huawei HMS's HuaweiApiClient (HMS 2.x push API), not served here. There is no HMS
 * Core to reach, so connect() connects at once and calls back onConnected; a connection never
 * fails.
 */
public class HuaweiApiClient {

    private volatile boolean connected;
    private ConnectionCallbacks connectionCallbacks;

    public boolean isConnected() {
        return connected;
    }

    public void connect() {
        connected = true;
        if (connectionCallbacks != null) {
            connectionCallbacks.onConnected();
        }
    }

    public void setConnectionCallbacks(ConnectionCallbacks callbacks) {
        this.connectionCallbacks = callbacks;
    }

    /**
     * Connections never fail here, so the listener is never called.
     */
    public void setConnectionFailedListener(OnConnectionFailedListener listener) {
    }

    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        public HuaweiApiClient build() {
            return new HuaweiApiClient();
        }
    }
}
