/*
 * Builds an ImageRequestManager directly from Glide's singleton, a lifecycle that starts each
 * listener at once, a tree node with no descendants and the application context. It checks that
 * default request options are stored as an ImageRequestWrapper that keeps the given override size.
 * It also checks that a PNG file loads into an ImageView. Native graphics mode runs the real
 * bitmap encode and decode so the pixel color can be tested, and Glide is torn down after each
 * test.
 */
package com.obraren.tool.image.glide;

import static com.xm.ark.adcore.core.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.RequestOptions;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageRequestManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The application's lifecycle, as Glide gives a manager made for the application context. */
    private final Lifecycle applicationLifecycle = new Lifecycle() {
        @Override
        public void addListener(LifecycleListener listener) {
            // Each listener is started the moment it is added, as an application-level lifecycle
            // would, and is never stopped.
            listener.onStart();
        }

        @Override
        public void removeListener(LifecycleListener listener) {
        }
    };

    /**
     * JUnit makes a new test instance for each test, so each test gets its own manager, while
     * tearDown resets the Glide singleton that the manager was built on.
     */
    private final ImageRequestManager manager = new ImageRequestManager(Glide.get(context),
            applicationLifecycle, Collections::emptySet, context);

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void requestOptionsAreKeptAsAWrapper() throws Exception {
        manager.setDefaultRequestOptions(new RequestOptions().override(8, 6));
        // The stored options live in RequestManager's private requestOptions field, which is read
        // by reflection.
        Field field = RequestManager.class.getDeclaredField("requestOptions");
        field.setAccessible(true);
        RequestOptions kept = (RequestOptions) field.get(manager);
        // The stored value is a wrapper rather than the given object, yet the override size still
        // carries over.
        assertTrue(kept instanceof ImageRequestWrapper);
        assertEquals(8, kept.getOverrideWidth());
        assertEquals(6, kept.getOverrideHeight());
    }

    @Test
    public void loadsAFileIntoAnImageView() throws Exception {
        // A 4x4 red bitmap is saved as lossless PNG, so the decoded pixel stays exactly Color.RED.
        Bitmap source = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        File file = new File(context.getCacheDir(), "red.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(context);
        // Fixed 4x4 layout params give Glide a target size without the view being laid out.
        view.setLayoutParams(new ViewGroup.LayoutParams(4, 4));

        manager.load(file.getAbsolutePath()).into(view);
        // Glide decodes on its own threads and sets the result on the main thread.
        waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
        // Pixel (1,1) lies inside the 4x4 image, so red there shows the file's content arrived.
        assertEquals(Color.RED, ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1));
    }
}
