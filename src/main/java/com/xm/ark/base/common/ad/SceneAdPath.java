/*
 * Parcelable with no fields: writing adds nothing to the parcel, and reading back gives a fresh
 * empty path, so it can ride in an Intent.
 */
package com.xm.ark.base.common.ad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 广告来源路径，可随 Intent 传递
 */
public class SceneAdPath implements Parcelable {

    public SceneAdPath() {
    }

    protected SceneAdPath(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild the object from a Parcel.
     */
    public static final Creator<SceneAdPath> CREATOR = new Creator<SceneAdPath>() {
        @Override
        public SceneAdPath createFromParcel(Parcel in) {
            return new SceneAdPath(in);
        }

        @Override
        public SceneAdPath[] newArray(int size) {
            return new SceneAdPath[size];
        }
    };
}
