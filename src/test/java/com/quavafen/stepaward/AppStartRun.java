/*
 * Runs the app's launch path in one test. Starting from the package's launch intent, it builds and
 * sets up each activity the app asks to start, tears down those that finish, and stops once no
 * further start is queued. It then reports the SDK user id, the text of every visible TextView in
 * each resumed activity, a PNG of that activity's window and any log lines at error level or
 * above. Its only assertion is that some activity is resumed.
 */
package com.quavafen.stepaward;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.xm.ark.base.beans.wx.WxUserLoginResult;
import com.xm.ark.base.services.IUserService;
import com.xm.ark.base.services.ModuleService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import stubserver.StubServer;

/**
 * The app's start (README, Start): `mvn -B -q test -Dtest=AppStartRun`. Robolectric creates the
 * Application the manifest names; this run starts the stand-in server and gives the device an
 * ANDROID_ID first, launches the LAUNCHER activity as a phone would (following every activity the
 * app starts, closing the ones that finish), prints the SDK's user id, the resumed activity and the texts on screen and saves the screen to
 * target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartRun {

    @BeforeClass
    public static void startStandIns() throws Exception {
        // The value start returns is printed so a run's output shows it.
        System.out.println("server stand-in: " + StubServer.start());
        // the device's ANDROID_ID, which a phone always has and Robolectric leaves empty
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "5f3c9a1e27b4d860");
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        List<ActivityController<? extends Activity>> running = new ArrayList<>();
        // This is the intent a home screen would fire; it is null when the package declares no
        // launcher activity, and then the loop never runs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Each pass handles one started intent, and the loop ends when the app has queued no
        // further start after the looper settles.
        while (intent != null) {
            ComponentName component = intent.resolveActivity(app.getPackageManager());
            // An intent that no activity resolves is printed and skipped, but the loop still moves
            // on to the next queued start.
            if (component == null) {
                System.out.println("no activity answers " + intent);
            } else {
                Class<? extends Activity> cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
                // setup takes the activity through create, start, resume and visible, as a phone
                // would show it.
                running.add(Robolectric.buildActivity(cls, intent).setup());
            }
            // Activities that called finish during setup or idling are paused, stopped, destroyed
            // and dropped from the list, so only live screens stay.
            for (Iterator<ActivityController<? extends Activity>> it = running.iterator(); it.hasNext(); ) {
                ActivityController<? extends Activity> controller = it.next();
                if (controller.get().isFinishing()) {
                    controller.pause().stop().destroy();
                    it.remove();
                }
            }
            // Ten rounds of idling the main looper and sleeping 100 ms, about one second in all,
            // give background work time to post back and start the next activity.
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            // This takes the next intent the app started, or null when there is none, which ends
            // the loop.
            intent = shadowOf(app).getNextStartedActivity();
        }

        WxUserLoginResult user = ModuleService.getService(IUserService.class).getWxUserInfo();
        // A null user prints an empty id instead of failing the run.
        System.out.println("SDK user id: " + (user == null ? "" : user.getUserId()));
        Collection<Activity> resumed =
                ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED);
        assertFalse("no activity resumed", resumed.isEmpty());
        for (Activity activity : resumed) {
            System.out.println("resumed activity: " + activity.getClass().getName());
            View decor = activity.getWindow().getDecorView();
            List<String> texts = new ArrayList<>();
            collectTexts(decor, texts);
            System.out.println("texts on screen: " + texts);
            // The bitmap takes the decor view's laid-out size; the qualifiers give a 360x640 dp
            // screen at xhdpi, so a full-screen decor is 720x1280 px.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/app-start.png");
            // mkdirs creates target/ if it is missing; every resumed activity writes the same
            // file, so the last one drawn is the one kept.
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen saved: " + png.getAbsolutePath()
                    + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Log.ERROR is 6, so only ERROR and ASSERT entries are printed.
            if (item.type >= Log.ERROR) {
                System.out.println("logged error: " + item.tag + ": " + item.msg
                        + (item.throwable != null ? " " + item.throwable : ""));
            }
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty texts are kept, in depth-first order of the view tree.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
