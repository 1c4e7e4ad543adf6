package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for android-gif-drawable's GifImageView (native code that cannot load on this host): a
 * plain ImageView that shows the drawable it is given, e.g. a {@link GifDrawable}.
 */
public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    /**
     * A GIF given as android:src shows here as a still image, unlike the real GifImageView, which
     * animates it.
     */
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
