/*
 * Tests HdAdData's click binding on a plain view. A click is expected to count one onAdClick,
 * report to the bean's click callback URL with its id query, and start CommonWebViewActivity. That
 * intent is then run as a real activity to check that the WebView loaded the jump address with a
 * TuiAHdWebInterface attached, and that destroying the page counts one onClose. The second test
 * has no listener, and only needs click, page start and teardown to pass without an exception.
 */
package com.xm.ark.adcore.ad.adsources.hudong_ad.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.xm.ark.adcore.ad.loader.tuia.TuiAHdWebInterface;
import com.xm.ark.adcore.core.SdkTestSupport;
import com.xm.ark.adcore.web.CommonWebViewActivity;
import com.xm.ark.common.HdAdBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;
import unnamed.HdAdListener;

@RunWith(RobolectricTestRunner.class)
public class HdAdDataTest {

    @Test
    public void aClickOpensTheAdPageTellsTheListenerAndReportsTheClickAndClosingThePageReachesOnClose() throws Exception {
        // start returns the stub server's base address; the click callback URL points there so the
        // report shows up in received().
        String server = StubServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HdAdBean bean = new HdAdBean();
        bean.setJumpProtocol("https://hd.example/activity?id=7");
        bean.setClickCallbackUrl(server + "/hd-ad/click?id=7");
        AtomicInteger clicks = new AtomicInteger();
        AtomicInteger closes = new AtomicInteger();
        HdAdData data = new HdAdData(bean, new HdAdListener() {
            @Override
            public void onAdClick() {
                clicks.incrementAndGet();
            }

            @Override
            public void onClose() {
                closes.incrementAndGet();
            }
        });
        View view = new View(activity);
        // The bound handler is what performClick below triggers.
        data.bindClickListener(view);

        view.performClick();

        // The click count is checked at once, so onAdClick runs within performClick. The report
        // reaches the server later, so it is polled for by path and id.
        assertEquals(1, clicks.get());
        SdkTestSupport.waitFor(() -> StubServer.received().stream().anyMatch(r -> r.path.equals("/hd-ad/click")
                && "7".equals(r.query.get("id"))));

        // the ad's page: the SDK's web page with the ad's address and its JS interface; closing it reaches onClose
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<CommonWebViewActivity> page = Robolectric.buildActivity(CommonWebViewActivity.class, started).setup();
        // The cast expects the WebView to be the first child of the page's content frame.
        WebView webView = (WebView) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://hd.example/activity?id=7", shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getJavascriptInterface("") instanceof TuiAHdWebInterface);
        // Destroying the page is the step expected to reach onClose exactly once.
        page.pause().stop().destroy();
        assertEquals(1, closes.get());
    }

    @Test
    public void anAdWithoutListenerOpensAndClosesItsPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HdAdBean bean = new HdAdBean();
        bean.setJumpProtocol("https://hd.example/activity?id=8");
        View view = new View(activity);
        // A null listener: clicking, opening and destroying the page must all go through without
        // one.
        new HdAdData(bean, null).bindClickListener(view);

        view.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        // Running the page through to destroy checks the close path when there is no listener to
        // tell.
        Robolectric.buildActivity(CommonWebViewActivity.class, started).setup().pause().stop().destroy();
    }
}
