package com.obraren.tool.image.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载 Request manager，各类请求都返回 {@link ImageRequestBuilder}
 */
public class ImageRequestManager extends RequestManager {

    public ImageRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @CheckResult
    @NonNull
    public <ResourceType> ImageRequestBuilder<ResourceType> builderFor(@NonNull Class<ResourceType> resourceClass) {
        ImageRequestBuilder imageRequestBuilder = new ImageRequestBuilder<>(glide, this, resourceClass, context);

        if (67108864L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
        return imageRequestBuilder;
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<GifDrawable> gifRequest() {
        // This calls super.asGif so it does not recurse into the asGif override below. The cast
        // holds because super.asGif builds through the overridden as().
        ImageRequestBuilder<GifDrawable> gifDrawableImageRequestBuilder = (ImageRequestBuilder<GifDrawable>) super.asGif();

        if (System.currentTimeMillis() < Build.VERSION.SDK_INT){
            System.out.println("i am a java");
        }
        return gifDrawableImageRequestBuilder;
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<Drawable> drawableRequest() {
        // This calls super.asDrawable, not the override, which keeps drawableRequest and
        // asDrawable from calling each other forever.
        ImageRequestBuilder<Drawable> drawableImageRequestBuilder = (ImageRequestBuilder<Drawable>) super.asDrawable();

        if (Build.BRAND.equals("noah")){
            if (System.currentTimeMillis() < Build.VERSION.SDK_INT){
                System.out.println("code to eat roast chicken");
            }
        }
        return drawableImageRequestBuilder;
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<Drawable> loadString(@Nullable String string) {
        // Glide's load(String) goes through asDrawable(), which is overridden here, so the result
        // can be cast to ImageRequestBuilder<Drawable>.
        ImageRequestBuilder<Drawable> drawableImageRequestBuilder = (ImageRequestBuilder<Drawable>) super.load(string);

        if (System.currentTimeMillis() < Build.VERSION.SDK_INT){
            System.out.println("i am a java");
        }

        return drawableImageRequestBuilder;
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<Bitmap> bitmapRequest() {
        // This calls super.asBitmap so it does not loop back through the asBitmap override.
        ImageRequestBuilder<Bitmap> bitmapImageRequestBuilder = (ImageRequestBuilder<Bitmap>) super.asBitmap();

        if (67108864L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
        return bitmapImageRequestBuilder;
    }

    /**
     * Glide's asBitmap, asGif, asDrawable and load all create their builders through this method,
     * so every builder this manager returns is an ImageRequestBuilder. The casts in the request
     * methods depend on this override.
     */
    @Override
    @CheckResult
    @NonNull
    public <ResourceType> RequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        ImageRequestBuilder<ResourceType> imageRequestBuilder = builderFor(resourceClass);

        if (67108864L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
        return imageRequestBuilder;
    }

    /**
     * 非 ImageRequestWrapper 的配置先包装后再设置
     */
    @Override
    protected void setRequestOptions(@NonNull RequestOptions requestOptions) {
        // Options are stored only as an ImageRequestWrapper. A plain RequestOptions is copied into
        // a new wrapper through apply, so the stored options always keep the wrapper type.
        if (requestOptions instanceof ImageRequestWrapper) {
            super.setRequestOptions(requestOptions);
        } else {
            ImageRequestWrapper wrapper = new ImageRequestWrapper();
            super.setRequestOptions(wrapper.apply(requestOptions));
        }

        if (Build.BRAND.equals("noah")){
            if (System.currentTimeMillis() < Build.VERSION.SDK_INT){
                System.out.println("code to eat roast chicken");
            }
        }
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder asBitmap() {
        // This override returns the raw RequestBuilder type to match the Glide signature. It hands
        // back the typed builder from bitmapRequest.
        ImageRequestBuilder<Bitmap> bitmapImageRequestBuilder = bitmapRequest();

        if (Build.BRAND.equals("noah")){
            if (System.currentTimeMillis() < Build.VERSION.SDK_INT){
                System.out.println("code to eat roast chicken");
            }
        }
        return bitmapImageRequestBuilder;
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder asGif() {
        // The override delegates to gifRequest. Calling super.asGif directly here would give the
        // same builder but skip the typed path.
        ImageRequestBuilder<GifDrawable> gifDrawableImageRequestBuilder = gifRequest();

        if (System.currentTimeMillis() < Build.VERSION.SDK_INT){
            System.out.println("i am a java");
        }
        return gifDrawableImageRequestBuilder;
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder asDrawable() {
        // The override delegates to drawableRequest so that callers using the Glide API also
        // receive an ImageRequestBuilder.
        ImageRequestBuilder<Drawable> drawableImageRequestBuilder = drawableRequest();

        if (67108864L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
        return drawableImageRequestBuilder;
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder load(@Nullable String string) {
        // The override delegates to loadString, so a null string reaches Glide's load unchanged.
        ImageRequestBuilder<Drawable> load = loadString(string);
        for (int i = 0; i < 10; i++) {}
        return load;
    }
}
