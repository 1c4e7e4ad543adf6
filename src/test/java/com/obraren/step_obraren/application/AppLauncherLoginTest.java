package com.obraren.step_obraren.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quavafen.stepaward.business.event.LoginEvent;
import com.quavafen.stepaward.business.net.bean.account.LoginResultBean;
import com.xm.ark.adcore.core.AdCoreSdkManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppLauncherLoginTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Test
    public void loginEventsSyncTheSdkIdentity() {
        // the manifest's Application ran AppLauncher, which registered the login handler
        assertTrue(RuntimeEnvironment.getApplication() instanceof StepApplication);
        assertTrue(AdCoreSdkManager.isInitialized());
        LoginResultBean bean = new LoginResultBean();
        bean.setToken("token-42");
        EventBus.getDefault().post(new LoginEvent(3, bean));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("token-42", AdCoreSdkManager.getUserIdentify());
        EventBus.getDefault().post(new LoginEvent(3, "not a bean"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("token-42", AdCoreSdkManager.getUserIdentify());
        EventBus.getDefault().post(new LoginEvent(4, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", AdCoreSdkManager.getUserIdentify());
    }
}
