package com.xm.ark.csjcore;

import android.content.Context;

import com.xm.ark.adcore.ad.data.PositionConfigBean;
import com.xm.ark.adcore.ad.loader.AdLoader;
import com.xm.ark.adcore.ad.source.AdSource;
import com.xm.ark.adcore.core.AdWorkerParams;
import com.xm.ark.adcore.core.IAdListener;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the CSJ ad network module (its ad source), which is not here. The SDK's
 * AdSourceManager loads it by class name; it makes a CSJLoader for each config item of platform
 * "CSJ". Every ad unit fills, except the ones marked with {@link #setNoFill}, the way a network
 * answers "no fill" for a unit, and the ones marked with {@link #setNoAnswer}, which never answer.
 */
public class CSJSource extends AdSource {

    public static final String PLATFORM = "CSJ";

    private static final Set<String> noFillAdIds = ConcurrentHashMap.newKeySet();
    private static final Set<String> noAnswerAdIds = ConcurrentHashMap.newKeySet();
    private static final Map<String, Integer> loadCounts = new ConcurrentHashMap<>();

    public CSJSource() {
        super(PLATFORM);
    }

    public static void setNoFill(String adId, boolean noFill) {
        if (noFill) {
            noFillAdIds.add(adId);
        } else {
            noFillAdIds.remove(adId);
        }
    }

    public static void setNoAnswer(String adId, boolean noAnswer) {
        if (noAnswer) {
            noAnswerAdIds.add(adId);
        } else {
            noAnswerAdIds.remove(adId);
        }
    }

    static boolean answers(String adId) {
        return !noAnswerAdIds.contains(adId);
    }

    /** How many times the ad unit was requested from the network. */
    public static int getLoadCount(String adId) {
        return loadCounts.getOrDefault(adId, 0);
    }

    static boolean request(String adId) {
        loadCounts.merge(adId, 1, Integer::sum);
        return !noFillAdIds.contains(adId);
    }

    @Override
    public AdLoader createLoader(Context context, PositionConfigBean.PositionConfigItem item, IAdListener listener, AdWorkerParams params, String productId) {
        return new CSJLoader(context, this, item, listener, params, productId);
    }
}
