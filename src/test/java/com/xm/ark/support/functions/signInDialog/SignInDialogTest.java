/*
 * Runs SignInDialog under Robolectric against StubServer's ad and statistics answers. setUp resets
 * the SDK, registers a single CSJ rewarded-video position config, starts the core with only a
 * channel and waits until the high-eCPM config is loaded. One test starts the dialog with the bean
 * as a JSON string and follows the three-day view: the banner, the topic ad's award and closing
 * through the close ad. The other passes the bean object and shows that create throws in the
 * seven-day view, yet the ticker and the doubled reward still work.
 */
package com.xm.ark.support.functions.signInDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.xm.ark.adcore.ad.loader.cache.HighEcpmConfigCache;
import com.xm.ark.adcore.core.AdCoreSdkManager;
import com.xm.ark.adcore.core.AdWorker;
import com.xm.ark.adcore.core.SceneAdParams;
import com.xm.ark.adcore.core.SdkTestSupport;
import com.xm.ark.base.beans.sign.SignInDialogBean;
import com.xm.ark.support.R;
import com.xm.ark.support.functions.signInDialog.controller.SignInDialogController;
import com.xm.ark.csjcore.CSJLoader;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.AdApi;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SignInDialogTest {

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.freshSdk();
        // the dialog's four ad positions are hidden strings, all "": the ad server serves one rewarded-video CSJ unit there
        AdApi.registerPosition("", "{\"adPosName\":\"sign-in\",\"adPositionType\":" + CSJLoader.REWARD_VIDEO + ",\"stgId\":\"stg\","
                + "\"adConfig\":[{\"priorityS\":1,\"adPlatform\":\"CSJ\",\"adId\":\"sign-in-unit\",\"thirdEcpm\":10}]}");
        // Uses a builder that holds only the channel, not SdkTestSupport.appParams.
        AdCoreSdkManager.initCore(RuntimeEnvironment.getApplication(), SceneAdParams.builder().channel("1").build());
        // Resolves to this class's private waitFor, not SdkTestSupport's. Tests start only once
        // HighEcpmConfigCache reports its config loaded.
        waitFor(HighEcpmConfigCache::isConfigLoaded);
    }

    /**
     * showDouble is true in every bean built here. For example, bean(88, 2, 2) means reward 88,
     * sign3WithCount 2 and signDay 2.
     */
    private static SignInDialogBean bean(int reward, int sign3WithCount, int signDay) {
        SignInDialogBean bean = new SignInDialogBean();
        bean.setReward(reward);
        bean.setSign3WithCount(sign3WithCount);
        bean.setSignDay(signDay);
        bean.setShowDouble(true);
        return bean;
    }

    private static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), SignInDialog.class);
    }

    /** Idles the main looper (and its animations) until the condition holds; server answers come from other threads. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String ticker(SignInDialog dialog) {
        return ((TextView) dialog.findViewById(R.id.sceneAdSdk_ticker_view)).getText().toString();
    }

    @Test
    public void threeDayViewShowsItsBannerAddsTheTopicAwardAndClosesWithTheCloseAd() throws Exception {
        // setup() takes the activity through create, start and resume before any check.
        ActivityController<SignInDialog> controller = Robolectric.buildActivity(SignInDialog.class,
                intent().putExtra(SignInDialog.CONFIG_STRING, JSON.toJSONString(bean(88, 2, 2)))).setup();
        SignInDialog dialog = controller.get();

        waitFor(() -> "88".equals(ticker(dialog)));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.sceneadsdk_signIn_3count).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.sceneadsdk_signIn).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.sceneAdSd_video_ad_btn).getVisibility());
        // This bean sets both the count and the day to 2, so this text does not show which one
        // feeds it.
        assertEquals("2", ((TextView) dialog.findViewById(R.id.tv_sign_3count_point2)).getText().toString());
        // the banner ad loads and shows
        waitFor(() -> dialog.findViewById(R.id.sceneAdSd_ad_bg).getVisibility() == View.VISIBLE);

        // the topic ad, once loaded and shown, reports its reward: the award is requested and added
        Field jddAdLoaded = SignInDialog.class.getDeclaredField("jddAdLoaded");
        jddAdLoaded.setAccessible(true);
        waitFor(() -> {
            try {
                // The private flag is read through reflection. IllegalAccessException becomes an
                // AssertionError, so the lambda fits BooleanSupplier.
                return jddAdLoaded.getBoolean(dialog);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        dialog.findViewById(R.id.sceneAdSd_video_ad_btn).performClick();
        // The award adds 100 to the bean's reward of 88.
        waitFor(() -> "188".equals(ticker(dialog)));

        // a click on close once the close ad has loaded: the server says show it, the dialog closes with it
        dialog.findViewById(R.id.sceneAdSd_more_btn).performClick();
        // The dialog content turns INVISIBLE while the close ad is on screen.
        waitFor(() -> dialog.findViewById(R.id.sceneadsdk_generalWinningDialogContent).getVisibility() == View.INVISIBLE);
        Field closeAdWorker = SignInDialog.class.getDeclaredField("closeAdWorker");
        closeAdWorker.setAccessible(true);
        ((CSJLoader) ((AdWorker) closeAdWorker.get(dialog)).getCurrentLoader()).performClose();
        waitFor(dialog::isFinishing);
        // Finishes the lifecycle only after the dialog has finished by itself.
        controller.pause().stop().destroy();
        assertTrue(StubServer.received().stream().anyMatch(r -> r.path.equals("/sign-in/statistics")));
    }

    @Test
    public void sevenDayViewStopsOnItsHiddenColourButStillDoublesTheReward() throws Exception {
        // No setup here: the lifecycle is driven by hand because create is expected to throw.
        ActivityController<SignInDialog> controller = Robolectric.buildActivity(SignInDialog.class,
                intent().putExtra(SignInDialog.CONFIG_JSON_OBJECT, bean(30, 0, 3)));
        try {
            controller.create();
            fail("Color.parseColor(\"\") in showSevenDayView");
        } catch (StringIndexOutOfBoundsException expected) {
            // SignInDialog.showSevenDayView: the colour of the sign-in text is a hidden string
        }
        // get() still returns the activity, and the views inflated before the exception can be
        // checked.
        SignInDialog dialog = controller.get();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.sceneadsdk_signIn).getVisibility());
        // The ticker still reaches the bean's reward of 30 after the failed create.
        waitFor(() -> "30".equals(ticker(dialog)));

        // what the double-reward ad's reward callback does
        SignInDialogController.getIns(dialog).postDouble();
        // The reward of 30 doubled is 60.
        waitFor(() -> "60".equals(ticker(dialog)));
        // No destroy step runs in this test, so the dialog is taken off the default EventBus by
        // hand.
        EventBus.getDefault().unregister(dialog);
    }
}
