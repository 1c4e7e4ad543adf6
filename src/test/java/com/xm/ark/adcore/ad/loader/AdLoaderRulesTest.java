/*
 * Tests AdLoaderGroup's ranking and chaining rules on loaders marked loaded without any network.
 * Each loader is an UnsupportedAdLoader built from a config item with an ecpm, a priority and a
 * weight. The tests cover picking the best loader and the same order in a TreeSet of
 * SortedLoaderEntry, the cycle guard on a chain that loops, moving a cached loader from another
 * group, and expiry from the normal cache after the max cache minutes.
 */
package com.xm.ark.adcore.ad.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.xm.ark.adcore.ad.data.PositionConfigBean;
import com.xm.ark.adcore.ad.loader.cache.AdCacheManager;
import com.xm.ark.adcore.ad.loader.cache.SortedLoaderEntry;
import com.xm.ark.adcore.ad.source.PlatformAdSource;
import com.xm.ark.adcore.core.AdWorker;
import com.xm.ark.base.common.ad.SceneAdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderRulesTest {

    private static AdLoader loaded(String adId, double ecpm, int priority, long weight) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.adId = adId;
        item.thirdEcpm = ecpm;
        item.priorityS = priority;
        item.weight = weight;
        AdLoader loader = new UnsupportedAdLoader(RuntimeEnvironment.getApplication(), new PlatformAdSource("x"), item, null, null, "rules");
        // onLoadSuccess marks the loader loaded, so the group can treat it as a ready candidate.
        loader.onLoadSuccess();
        return loader;
    }

    private static AdLoaderGroup group() {
        GroupParams params = new GroupParams();
        params.setAdWorker(new AdWorker(RuntimeEnvironment.getApplication(), new SceneAdRequest("rules")));
        params.setAdProductId("rules");
        params.setPriority(1);
        return new PriorityLoaderGroup(params);
    }

    @Test
    public void theBestLoaderIsChosenByEcpmThenPriorityThenWeight() {
        // Worked order: low has ecpm 10 and loses to high at ecpm 20 despite priority 9 against 1,
        // so ecpm is compared first. At equal ecpm 20, priority 3 beats 1, so a larger priorityS
        // wins. At equal ecpm and priority, weight 5 beats 0.
        AdLoader low = loaded("low", 10, 9, 9);
        AdLoader high = loaded("high", 20, 1, 0);
        AdLoader higherPriority = loaded("prio", 20, 3, 0);
        AdLoader heavier = loaded("heavy", 20, 3, 5);
        AdLoaderGroup group = group();

        assertSame(high, group.findBestLoader(Arrays.asList(low, high)));
        assertSame(higherPriority, group.findBestLoader(Arrays.asList(high, higherPriority, low)));
        assertSame(heavier, group.findBestLoader(Arrays.asList(high, heavier, higherPriority)));
        // A result of 1 means the first argument ranks above the second.
        assertEquals(1, group.compareLoaders(heavier, higherPriority));
        TreeSet<SortedLoaderEntry> sorted = new TreeSet<>();
        for (AdLoader loader : Arrays.asList(low, higherPriority, high, heavier)) {
            sorted.add(new SortedLoaderEntry(loader));
        }
        // The set's first entry is the best loader whatever the insertion order: heavier, then
        // higherPriority.
        assertSame(heavier, sorted.first().loader);
        assertSame(higherPriority, sorted.higher(sorted.first()).loader);
        // an ad already shown is no longer a candidate
        heavier.show(null);
        // findBestLoader falls back to the next in rank.
        assertSame(higherPriority, group.findBestLoader(Arrays.asList(high, heavier, higherPriority)));
    }

    @Test
    public void theCycleGuardBreaksALoopInTheChain() {
        AdLoaderGroup group = group();
        AdLoader first = loaded("c1", 10, 1, 0);
        AdLoader second = loaded("c2", 20, 1, 0);
        group.addLoader(first);
        group.addLoader(second);
        // Pointing second back to first closes a loop in the chain; markParentHasProcess on both
        // marks them for the check below.
        second.setNextLoader(first);
        first.setPreLoader(second);
        first.markParentHasProcess();
        second.markParentHasProcess();

        // isChainProcessed must return despite the loop. Afterwards second's next link is cut,
        // both loaders stay in the group, and getLoader(false) returns second.
        assertTrue(group.isChainProcessed());

        assertNull(second.getNextLoader());
        assertEquals(2, group.getLoaderCount());
        assertSame(second, group.getLoader(false));
    }

    @Test
    public void aCachedLoaderFromAnotherChainLeavesItWhenItHeadsThisOne() {
        AdLoaderGroup other = group();
        AdLoader cached = loaded("other-1", 30, 1, 0);
        AdLoader stays = loaded("other-2", 20, 1, 0);
        other.addLoader(cached);
        other.addLoader(stays);
        AdLoaderGroup group = group();

        // Heading this group with a loader from another group is expected to give it this parent,
        // clear both of its links, and leave one loader in each group.
        group.resetLoaders(cached);

        assertSame(group, cached.getParentAdLoaderStratifyGroup());
        assertNull(cached.getNextLoader());
        assertNull(cached.getPreLoader());
        assertEquals(1, group.getLoaderCount());
        assertEquals(1, other.getLoaderCount());
    }

    @Test
    public void cachedAdsExpireAfterTheMaxCacheMinutes() {
        AdLoader loader = loaded("exp", 10, 1, 0);
        AdCacheManager.getNormalCache().putLoader("expiry-pos", loader);
        // One minute is 60 s: the ad is still cached at 59 s and gone at 61 s. finally puts back
        // 0, so no later test inherits a one-minute limit.
        AdCacheManager.getInstance().setMaxCacheMinute(1);
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
            assertSame(loader, AdCacheManager.getNormalCache().getLoader("expiry-pos"));
            assertTrue(loader.isCache());

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertNull(AdCacheManager.getNormalCache().getLoader("expiry-pos"));
        } finally {
            AdCacheManager.getInstance().setMaxCacheMinute(0);
        }
    }
}
