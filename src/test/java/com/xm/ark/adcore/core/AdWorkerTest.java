/*
 * Robolectric tests of AdWorker, which loads and shows the ad for one position. Position configs
 * are served through AdApi, and CSJSource sets fill, answer and load counts for each ad id. Each
 * test starts with initCore and waits until HighEcpmConfigCache has loaded its config. The tests
 * build JSON positions with item and position, create a worker with an Events listener and call a
 * request method. They then check the callback order, the winning loader, the load count of each
 * ad id and what the cache holds. Timeouts and retry delays are driven by idling the main looper
 * for exact durations.
 */
package com.xm.ark.adcore.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xm.ark.adcore.ad.listener.AdLoadListener;
import com.xm.ark.adcore.ad.loader.HighEcpmPositionLoader;
import com.xm.ark.adcore.ad.loader.PreLoadLoaderGroup;
import com.xm.ark.adcore.ad.loader.cache.AdCacheManager;
import com.xm.ark.adcore.ad.loader.cache.HighEcpmConfigCache;
import com.xm.ark.adcore.ad.loader.config.GlobalConfigBean;
import com.xm.ark.adcore.ad.loader.config.AdConfigManager;
import com.xm.ark.base.common.ad.SceneAdRequest;
import com.xm.ark.csjcore.CSJLoader;
import com.xm.ark.csjcore.CSJSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.function.Consumer;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import stubserver.AdApi;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
// the SDK is set up by the test itself, not by the app's start
@Config(application = Application.class)
public class AdWorkerTest extends SdkTestSupport {

    private Application app;

    /** Records the callbacks that reach the app's listener. */
    static class Events extends AdLoadListener {
        /**
         * The test polls this list through waitFor while callbacks come from the loading work,
         * hence the thread-safe list.
         */
        final List<String> list = new CopyOnWriteArrayList<>();

        @Override
        public void onAdLoaded() {
            list.add("loaded");
        }

        @Override
        public void onAdFailed(String msg) {
            list.add("failed");
        }

        @Override
        public void onAdShowed() {
            list.add("showed");
        }

        @Override
        public void onAdClicked() {
            list.add("clicked");
        }

        @Override
        public void onAdClosed() {
            list.add("closed");
        }

        @Override
        public void onAdShowFailed() {
            list.add("showFailed");
        }
    }

    @Before
    public void setUp() throws Exception {
        app = freshSdk();
        AdCoreSdkManager.initCore(app, appParams(null).build());
        // Every test waits for the high-ECPM config, so each starts from the same loaded global
        // config.
        waitFor(HighEcpmConfigCache::isConfigLoaded);
    }

    private static String item(int priority, String adId, double ecpm) {
        // Builds one waterfall entry. For example, item(2, "wf-b", 30) gives
        // {"priorityS":2,"adPlatform":"CSJ","adId":"wf-b","thirdEcpm":30.0}, because the double is
        // concatenated as 30.0. In these tests the entries with the higher priorityS are loaded
        // first.
        return "{\"priorityS\":" + priority + ",\"adPlatform\":\"CSJ\",\"adId\":\"" + adId + "\",\"thirdEcpm\":" + ecpm + "}";
    }

    private static String position(String... items) {
        // Wraps the entries in a position config with caching turned on. Callers that need a
        // vAdPosId splice it in front and drop this string's opening brace with substring(1).
        return "{\"adPosName\":\"pos\",\"adPositionType\":1,\"stgId\":\"stg\",\"enableCache\":true,\"adConfig\":["
                + String.join(",", items) + "]}";
    }

    private AdWorker request(String positionId, Events events) throws Exception {
        // Creates a worker, starts its initial request and returns after the first callback,
        // whether loaded or failed.
        AdWorker worker = new AdWorker(app, new SceneAdRequest(positionId), new AdWorkerParams(), events);
        worker.requestInitialAd();
        waitFor(() -> !events.list.isEmpty());
        return worker;
    }

    @Test
    public void aWaterfallOfThreeItemsOverTwoPrioritiesLoadsAndShowsTheHighestEcpmAd() throws Exception {
        // Two entries have priority 2 and one has priority 1, so the first group holds wf-a and
        // wf-b.
        AdApi.registerPosition("wf-1", position(item(2, "wf-a", 10), item(2, "wf-b", 30), item(1, "wf-c", 5)));
        Events events = new Events();

        AdWorker worker = request("wf-1", events);

        assertEquals("[loaded]", events.list.toString());
        // Inside the top group the higher thirdEcpm wins: 30 beats 10, so wf-b is current. The
        // group succeeded, so wf-c was never loaded.
        assertEquals("wf-b", worker.getCurrentLoader().getPositionId());
        assertEquals(0, CSJSource.getLoadCount("wf-c"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        worker.showAd(activity);
        // showAd does its work through the main looper. Idling runs it, so "showed" is recorded
        // before the click.
        shadowOf(Looper.getMainLooper()).idle();
        CSJLoader shown = (CSJLoader) worker.getCurrentLoader();
        // The fake click and close on the shown loader drive the listener's clicked and closed
        // callbacks.
        shown.performClick();
        shown.performClose();
        assertEquals("[loaded, showed, clicked, closed]", events.list.toString());
        assertTrue(shown.isHasTransferShow());
    }

    @Test
    public void aFailingFirstGroupFallsThroughToTheNext() throws Exception {
        AdApi.registerPosition("ft-1", position(item(2, "ft-a", 40), item(1, "ft-b", 20)));
        // Only the priority-2 entry gets no fill. Its group fails, so the priority-1 group is
        // tried next.
        CSJSource.setNoFill("ft-a", true);
        Events events = new Events();

        AdWorker worker = request("ft-1", events);

        assertEquals("[loaded]", events.list.toString());
        assertEquals("ft-b", worker.getCurrentLoader().getPositionId());
        // ft-a was asked exactly once, so the group does not retry a no-fill.
        assertEquals(1, CSJSource.getLoadCount("ft-a"));
    }

    @Test
    public void aSecondWorkerForTheSamePositionGetsTheCachedAd() throws Exception {
        AdApi.registerPosition("ca-1", position(item(1, "ca-a", 40), item(1, "ca-b", 20)));
        // The first worker takes ca-a at ecpm 40. ca-b, loaded in the same group, is left behind
        // in the cache.
        AdWorker first = request("ca-1", new Events());
        assertEquals("ca-a", first.getCurrentLoader().getPositionId());
        Events events = new Events();

        AdWorker second = request("ca-1", events);

        assertEquals("[loaded]", events.list.toString());
        assertEquals("ca-b", second.getCurrentLoader().getPositionId());
        // A load count of 1 shows that ca-b came from the first worker's load and was reused, not
        // fetched again.
        assertEquals(1, CSJSource.getLoadCount("ca-b"));
        // Taking the cached ad leaves the position's normal cache empty.
        assertEquals(null, AdCacheManager.getNormalCache().getLoader("ca-1"));
    }

    @Test
    public void aClosedPositionFails() throws Exception {
        AdApi.registerPosition("cl-1", position(item(1, "cl-a", 40)));
        AdApi.closePosition("cl-1");
        // The test keeps refetching the config until the global close list contains cl-1. Checking
        // earlier would race the fetch.
        waitFor(() -> {
            AdConfigManager.getInstance().fetchConfig();
            GlobalConfigBean global = HighEcpmConfigCache.getGlobalConfig();
            return global.closePositionList != null && global.closePositionList.contains("cl-1");
        });
        Events events = new Events();

        request("cl-1", events);

        assertEquals("[failed]", events.list.toString());
        // A closed position fails without asking the ad source at all.
        assertEquals(0, CSJSource.getLoadCount("cl-a"));
    }

    @Test
    public void aHighEcpmPositionPreloadsAndAFailedOneIsRetriedAfterTheDelay() throws Exception {
        // Two high-ECPM pools are registered, for position types 71 and 72. he-b gets no fill at
        // first.
        AdApi.registerHighEcpmPosition("{\"adPositionType\":71,\"adPoolId\":\"he-71\",\"adConfig\":[" + item(1, "he-a", 80) + "]}");
        AdApi.registerHighEcpmPosition("{\"adPositionType\":72,\"adPoolId\":\"he-72\",\"adConfig\":[" + item(1, "he-b", 60) + "]}");
        CSJSource.setNoFill("he-b", true);

        // Loads the top two pools. The cache keys are the position types as strings, "71" and
        // "72".
        HighEcpmPositionLoader.getInstance().loadTopPositions(2);

        waitFor(() -> AdCacheManager.getInstance().hasCache("71") && CSJSource.getLoadCount("he-b") == 1);
        assertFalse(AdCacheManager.getInstance().hasCache("72"));
        CSJSource.setNoFill("he-b", false);
        // calcRetryDelay(0) gives the first retry delay. Idling one second short of it must not
        // retry yet, so the count stays 1.
        int delay = HighEcpmPositionLoader.calcRetryDelay(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delay - 1000));
        assertEquals(1, CSJSource.getLoadCount("he-b"));
        // The last second reaches the delay. The retry loads he-b a second time and, with fill
        // restored, caches pool 72.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        waitFor(() -> AdCacheManager.getInstance().hasCache("72"));
        assertEquals(2, CSJSource.getLoadCount("he-b"));
    }

    @Test
    public void destroyAsyncDetachesTheListenerAndReleasesTheShownAd() throws Exception {
        // Adds a vAdPosId by putting it in front of the position's own fields.
        AdApi.registerPosition("ds-1", "{\"vAdPosId\":\"ds-v\"," + position(item(1, "ds-a", 40)).substring(1));
        Events events = new Events();
        AdWorker worker = request("ds-1", events);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        worker.showAd(activity);
        shadowOf(Looper.getMainLooper()).idle();
        CSJLoader shown = (CSJLoader) worker.getCurrentLoader();

        // destroyAsync does its work through the main looper, so the looper is idled before its
        // effects are checked.
        worker.destroyAsync();
        shadowOf(Looper.getMainLooper()).idle();

        // After the destroy, the close, the new request and the show all reach no listener. The
        // list keeps only loaded and showed.
        shown.performClose();
        worker.requestInitialAd();
        worker.showAd(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[loaded, showed]", events.list.toString());
        // The shown loader no longer points at a parent group.
        assertEquals(null, shown.getParentAdLoaderStratifyGroup());
        // The request after destroy did not load ds-a again.
        assertEquals(1, CSJSource.getLoadCount("ds-a"));
    }

    @Test
    public void aRequestThatOutlivesTheChainsTimeoutIsDropped() throws Exception {
        AdApi.registerPosition("to-1", position(item(1, "to-a", 40)));
        // to-a never answers, so only the group's timeout can end the request.
        CSJSource.setNoAnswer("to-a", true);
        Events events = new Events();
        AdWorker worker = new AdWorker(app, new SceneAdRequest("to-1"), new AdWorkerParams(), events);
        worker.requestInitialAd();
        waitFor(() -> CSJSource.getLoadCount("to-a") == 1);
        // the group's load timeout: PositionGlobalConfig.loadTimeOut, 10 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9999));
        // At 9999 ms the timeout has not fired yet, so there is no callback.
        assertTrue(events.list.isEmpty());

        // The last millisecond reaches 10 s, and the request is reported as failed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));

        assertEquals("[failed]", events.list.toString());
        // After the timeout the worker can request again, and to-a is asked a second time.
        worker.requestInitialAd();
        waitFor(() -> CSJSource.getLoadCount("to-a") == 2);
    }

    @Test
    public void thePreloadSceneAndBackgroundRequestsLoadAFreshPreloadChain() throws Exception {
        AdApi.registerPosition("pl-1", position(item(1, "pl-a", 30), item(1, "pl-b", 10)));
        // All six request methods run on the same position, each on a new worker. The loop checks
        // that they share the preload path.
        List<Consumer<AdWorker>> requests = List.of(AdWorker::preloadAd, AdWorker::preloadAdStrict,
                AdWorker::requestSceneAd, AdWorker::requestSceneAdStrict,
                AdWorker::requestBackgroundAd, AdWorker::requestBackgroundAdStrict);
        for (int i = 0; i < requests.size(); i++) {
            Events events = new Events();
            AdWorker worker = new AdWorker(app, new SceneAdRequest("pl-1"), new AdWorkerParams(), events);

            requests.get(i).accept(worker);

            waitFor(() -> !events.list.isEmpty());
            assertEquals("[loaded]", events.list.toString());
            // Each method uses a PreLoadLoaderGroup chain and picks pl-a, whose ecpm of 30 beats
            // 10.
            assertTrue(worker.getStratifyChain() instanceof PreLoadLoaderGroup);
            assertEquals("pl-a", worker.getCurrentLoader().getPositionId());
            // a preload does not take the cached ad: it asks the network each time
            assertEquals(i + 1, CSJSource.getLoadCount("pl-b"));
        }
    }

    @Test
    public void aShowThatFailsReachesTheListenerAsOnAdShowFailed() throws Exception {
        AdApi.registerPosition("sf-1", position(item(1, "sf-a", 40)));
        Events events = new Events();
        AdWorker worker = request("sf-1", events);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The activity is finished before showAd, and the show then reaches the listener as
        // showFailed.
        activity.finish();

        worker.showAd(activity);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[loaded, showFailed]", events.list.toString());
    }

    @Test
    public void theStatsTrackerRecordsAndTheReporterSendsStatisticsToTheServer() throws Exception {
        AdApi.registerPosition("st-1", position(item(1, "st-a", 40)));
        Events events = new Events();
        AdWorker worker = new AdWorker(app, new SceneAdRequest("st-1"), new AdWorkerParams(), events);
        // trackMPrepare before the request and trackMGet after the load mark the points the
        // statistics are taken from.
        worker.trackMPrepare();
        worker.requestInitialAd();
        waitFor(() -> !events.list.isEmpty());
        worker.trackMGet();
        worker.showAd(Robolectric.buildActivity(Activity.class).setup().get());

        waitFor(() -> statistics("st-1").containsAll(List.of("ad_session_start", "ad_fill", "ad_load_end", "ad_result")));
        assertTrue(worker.getStatisticsState().success);
        // The recorded ecpm is the winning entry's thirdEcpm, 40.
        assertEquals(40.0, worker.getStatisticsState().adEcpm, 0);
    }

    @Test
    public void aResultThatComesBeforeItsRequestsFillIsSentWithTheFill() throws Exception {
        AdApi.registerPosition("hb-1", position(item(2, "hb-a", 40), item(1, "hb-b", 20)));
        // hb-a sits in the first group and never answers. The fill must wait for that group's
        // timeout and then fall through to hb-b.
        CSJSource.setNoAnswer("hb-a", true);
        Events events = new Events();
        AdWorker worker = new AdWorker(app, new SceneAdRequest("hb-1"), new AdWorkerParams(), events);
        worker.trackMPrepare();
        worker.requestInitialAd();
        waitFor(() -> CSJSource.getLoadCount("hb-a") == 1);

        // taken while the request still loads: a 500 result, held back until the fill is reported
        worker.trackMGet();
        // Idling 10 s fires the first group's timeout, so the fill can be reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));

        waitFor(() -> statistics("hb-1").containsAll(List.of("ad_fill", "ad_result")));
        // Takes the ad_result event for this position from all statistics requests and reads its
        // data object.
        JSONObject result = StubServer.received().stream()
                .filter(r -> r.path.equals("/api/statistics/ad") && r.body.contains("\"hb-1\""))
                .map(r -> JSON.parseObject(r.body)).filter(b -> b.getString("event").equals("ad_result"))
                .findFirst().get().getJSONObject("data");
        assertEquals(500, result.getIntValue("error_code"));
        // it carries the fill's take: the first group's 10 s timeout
        assertTrue(result.getLongValue("load_cost") >= 10000);
    }

    @Test
    public void aShowTakesACachedAdOfTheSamePositionWhenItsEcpmIsHigher() throws Exception {
        // All three positions share one vAdPosId, so their ads meet in the same cache pool.
        String shared = "{\"vAdPosId\":\"sc-v\",";
        AdApi.registerPosition("sc-1", shared + position(item(1, "sc-a", 30)).substring(1));
        AdApi.registerPosition("sc-2", shared + position(item(1, "sc-b", 70)).substring(1));
        AdApi.registerPosition("sc-3", shared + position(item(1, "sc-c", 90), item(1, "sc-d", 50)).substring(1));
        // sc-3 loads two entries and keeps sc-c at 90. Its sc-d at 50 is the cached ad the shows
        // below compete with.
        AdWorker low = preload("sc-1");
        AdWorker high = preload("sc-2");
        preload("sc-3");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        high.showAd(activity);
        low.showAd(activity);
        shadowOf(Looper.getMainLooper()).idle();

        // high keeps its own sc-b, because the cached 50 is below its 70. low swaps to sc-d,
        // because 50 beats its own 30.
        assertEquals("sc-b", high.getCurrentLoader().getPositionId());
        assertEquals("sc-d", low.getCurrentLoader().getPositionId());
        // the cached ad left its pool, the request's own went into it
        assertEquals("sc-a", AdCacheManager.getNormalCache().getLoader("sc-v").getPositionId());
    }

    /**
     * Works like request but goes through preloadAd, and returns once the first callback arrives.
     */
    private AdWorker preload(String positionId) throws Exception {
        Events events = new Events();
        AdWorker worker = new AdWorker(app, new SceneAdRequest(positionId), new AdWorkerParams(), events);
        worker.preloadAd();
        waitFor(() -> !events.list.isEmpty());
        return worker;
    }

    /** The statistics events the server received for the position. */
    private static List<String> statistics(String positionId) {
        // Keeps requests on the statistics path whose body contains the quoted position id
        // anywhere, then reads each event name.
        return StubServer.received().stream()
                .filter(r -> r.path.equals("/api/statistics/ad") && r.body.contains("\"" + positionId + "\""))
                .map(r -> JSON.parseObject(r.body).getString("event"))
                .collect(Collectors.toList());
    }
}
