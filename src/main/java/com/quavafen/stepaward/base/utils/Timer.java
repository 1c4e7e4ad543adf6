package com.quavafen.stepaward.base.utils;

/**
 * Time checks for throttling.
 */
public class Timer {

    /**
     * Whether current is still within timeDiff ms of last, i.e. the throttle window of the last run
     * has not yet elapsed; callers then skip the action.
     */
    public static boolean isTooSoon(long last, long current, long timeDiff) {
        // For example, last 1000, current 1500 and timeDiff 1000 give 500 < 1000, so it is too
        // soon. At exactly timeDiff apart it is not too soon.
        return current - last < timeDiff;
    }
}
