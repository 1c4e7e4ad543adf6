package com.xm.ark.adcore.ad.adsources.hudong_ad.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.xm.ark.adcore.ad.loader.tuia.TuiAHdWebInterface;
import com.xm.ark.common.HdAdBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;
import unnamed.HdAdListener;
import unnamed.WebInterfaceManager;

@RunWith(RobolectricTestRunner.class)
public class HdAdDataTest {

    @Test
    public void aClickRegistersTheWebInterfaceLaunchesTellsTheListenerAndReportsTheClick() throws Exception {
        String server = StubServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HdAdBean bean = new HdAdBean();
        bean.setJumpProtocol("https://hd.example/activity?id=7");
        bean.setClickCallbackUrl(server + "/hd-ad/click?id=7");
        AtomicInteger clicks = new AtomicInteger();
        HdAdData data = new HdAdData(bean, new HdAdListener() {
            @Override
            public void onAdClick() {
                clicks.incrementAndGet();
            }

            @Override
            public void onClose() {
            }
        });
        View view = new View(activity);
        data.bindClickListener(view);

        view.performClick();

        assertEquals(TuiAHdWebInterface.class, WebInterfaceManager.getInstance().getInterface(""));
        assertEquals(1, clicks.get());
        assertEquals("https://hd.example/activity?id=7", shadowOf(activity).getNextStartedActivity().getDataString());
        long end = System.currentTimeMillis() + 5000;
        while (StubServer.received().stream().noneMatch(r -> r.path.equals("/hd-ad/click")
                && "7".equals(r.query.get("id"))) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(StubServer.received().stream().anyMatch(r -> r.path.equals("/hd-ad/click")));
    }
}
