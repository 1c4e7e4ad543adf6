/*
 * Holds a lazily created, process-wide single instance, using double-checked locking on a volatile
 * field so the object is constructed once even under concurrent first calls.
 */
package com.obraren.stepaward.push.data;

import android.content.Context;

public class PushDataModel {
    private static volatile PushDataModel instance;

    private PushDataModel() {
    }

    public static PushDataModel getInstance(Context context) {
        if (instance == null) {
            synchronized (PushDataModel.class) {
                if (instance == null) {
                    instance = new PushDataModel();
                }
            }
        }
        return instance;
    }
}
