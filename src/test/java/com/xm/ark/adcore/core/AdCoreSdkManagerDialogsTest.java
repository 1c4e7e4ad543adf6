/*
 * Robolectric tests for the AdCoreSdkManager calls that show UI or start other components. These
 * cover the account, privacy and device-activation dialogs, the prejudge and device-error
 * callbacks, winning dialogs, launch URLs, the web page and the operation mode. Dialogs are read
 * back with ShadowDialog.getLatestDialog and driven by clicking their buttons. Started activities
 * are read from the shadow of the app or the activity. Clicks whose effects are posted are
 * followed by idling the main looper before the asserts. The calls list stores each callback
 * result as a labelled string so the order can be compared.
 */
package com.xm.ark.adcore.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.xm.ark.adcore.web.CommonWebViewActivity;
import com.xm.ark.base.beans.GeneralWinningDialogBean;
import com.xm.ark.base.common.ad.SceneAdPath;
import com.xm.ark.debug.AccountDialog;
import com.xm.ark.deviceActivate.PrejudgeManager;
import com.xm.ark.deviceActivate.PrejudgeNatureBean;
import com.xm.ark.privacyAgreement.PrivacyAgreementState;
import com.xm.ark.support.R;
import com.xm.ark.support.functions.winningDialog.GeneralWinningDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// the SDK is set up by the test itself, not by the app's start
@Config(application = Application.class)
public class AdCoreSdkManagerDialogsTest extends SdkTestSupport {

    private Application app;
    private Activity activity;
    /**
     * Holds labels such as "agreed:true", "nature", "error:2" or "mode:0". A new list is made for
     * each test instance.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = freshSdk();
        // A resumed plain activity that hosts the dialogs and starts the launched pages.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void accountDialogShowsOnlyOnceTheSdkIsUp() throws Exception {
        // Before initCore no dialog is created, so the latest dialog is still null.
        AdCoreSdkManager.showAccountDialog(activity);
        assertNull(ShadowDialog.getLatestDialog());
        AdCoreSdkManager.initCore(app, appParams(null).build());
        AdCoreSdkManager.showAccountDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AccountDialog && dialog.isShowing());
    }

    @Test
    public void privacyDialogRecordsTheChoiceAndDecidesTheDeviceNature() {
        PrejudgeNatureBean bean = new PrejudgeNatureBean();
        // With no agreement stored yet, checkDeviceNature returns true for an empty bean. After
        // agreeing, the same bean gives false.
        assertTrue(AdCoreSdkManager.checkDeviceNature(bean));
        AdCoreSdkManager.showPrivacyDialog(activity, agreed -> calls.add("agreed:" + agreed));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button means agree. The callback and the stored state only update after the
        // looper drains.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(List.of("agreed:true"), calls);
        assertTrue(PrivacyAgreementState.INSTANCE.isAgreed());
        assertFalse(AdCoreSdkManager.checkDeviceNature(bean));

        // init(app, false) leaves the device marked as activated, which gives
        // startDeviceActivation a state to turn off.
        AdCoreSdkManager.init(app, false);
        assertTrue(AdCoreSdkManager.isDeviceActivated());
        // startDeviceActivation shows another dialog. Its positive button clears the activation.
        AdCoreSdkManager.startDeviceActivation(activity);
        AlertDialog back = (AlertDialog) ShadowDialog.getLatestDialog();
        back.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(AdCoreSdkManager.isDeviceActivated());
    }

    @Test
    public void prejudgeResultAndReportedErrorsReachTheCallbacks() throws Exception {
        // This is registered before initCore, so the prejudge result that init starts reaches it
        // as "nature".
        AdCoreSdkManager.registerDeviceCallback(b -> calls.add("nature"));
        // The listener is bound only to PrejudgeManager.EVENT_ERROR and records the event value it
        // receives.
        AdCoreSdkManager.setDeviceListener(PrejudgeManager.EVENT_ERROR, (event, b) -> calls.add("error:" + event));
        AdCoreSdkManager.initCore(app, appParams(null).build());
        waitFor(() -> calls.contains("nature"));

        // The server count is read before reporting, so the wait below checks for exactly one new
        // error request.
        long errors = received("/api/device/error");
        AdCoreSdkManager.reportDeviceError(10, "ignored");
        // For reported code 3 the listener receives event 2. The wait needs both that label and
        // the extra request.
        AdCoreSdkManager.reportDeviceError(3, "bad device");
        waitFor(() -> received("/api/device/error") == errors + 1 && calls.contains("error:2"));
        // only the second report reaches the server and the listener
        assertEquals(1, calls.stream().filter(c -> c.startsWith("error")).count());
    }

    @Test
    public void winningDialogsShowThePassedRewardAndCloseOnTheirButton() throws Exception {
        AdCoreSdkManager.initCore(app, appParams(null).build());
        GeneralWinningDialogBean bean = new GeneralWinningDialogBean();
        // Reward 66 must show as text in the dialog activity that showGeneralWinningDialog starts.
        bean.setReward(66);
        AdCoreSdkManager.showGeneralWinningDialog(bean, new SceneAdPath());
        // The dialog is built from the intent the app last started, so the reward shown must come
        // through that intent.
        assertEquals("66", winningDialog().get().<TextView>findViewById(R.id.general_winning_reward).getText().toString());

        // An empty JSON string starts no activity at all.
        AdCoreSdkManager.showWinningDialog("", new SceneAdPath());
        assertNull(shadowOf(app).getNextStartedActivity());
        // A JSON string with a reward field starts the same dialog, showing that reward.
        AdCoreSdkManager.showWinningDialog("{\"reward\":5}", new SceneAdPath());
        GeneralWinningDialog dialog = winningDialog().get();
        assertEquals("5", dialog.<TextView>findViewById(R.id.general_winning_reward).getText().toString());
        // The close button finishes the dialog activity.
        dialog.findViewById(R.id.general_winning_close_btn).performClick();
        assertTrue(dialog.isFinishing());
    }

    private ActivityController<GeneralWinningDialog> winningDialog() {
        // Robolectric's getNextStartedActivity removes the intent it returns. Each call must
        // therefore follow exactly one start.
        return Robolectric.buildActivity(GeneralWinningDialog.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    @Test
    public void pagesAndOperation() throws Exception {
        // A launch JSON of type web opens CommonWebViewActivity with htmlUrl as the intent data.
        // This works without initCore.
        AdCoreSdkManager.openLaunchUrl(activity, "{\"type\":\"web\",\"param\":{\"htmlUrl\":\"http://127.0.0.1/page\"}}");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1/page", started.getDataString());

        // Before init, openWebPage starts nothing.
        AdCoreSdkManager.openWebPage(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
        AdCoreSdkManager.initCore(app, appParams(null).build());
        // AdCoreSdkManager.openWebPage builds the launch JSON under hidden (empty) keys, so no page address reaches LaunchUtils
        AdCoreSdkManager.openWebPage(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The mode arrives through the main looper, so the looper is idled first. With the default
        // params the mode is 0.
        AdCoreSdkManager.showOperation(activity, mode -> calls.add("mode:" + mode));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(List.of("mode:0"), calls);
    }
}
