/*
 * Makes a Glide RequestManager hand out ImageRequestBuilder objects instead of plain
 * RequestBuilder ones. The as() override sends every typed builder through builderFor. The
 * asBitmap, asGif, asDrawable and load(String) overrides forward to typed methods that call the
 * superclass versions, which build through as() and so yield ImageRequestBuilder objects. Request
 * options set on the manager are passed to the superclass as ImageRequestWrapper instances, with
 * any other kind wrapped first.
 */
package com.obraren.tool.image.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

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
        // Passes this manager as the builder's owner, so the builder uses this manager's glide and
        // context.
        return new ImageRequestBuilder<>(glide, this, resourceClass, context);
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<GifDrawable> gifRequest() {
        // Glide's asGif() creates its builder through as(), which is overridden here, so the
        // result is an ImageRequestBuilder and the cast holds; the same applies to the other
        // casts.
        return (ImageRequestBuilder<GifDrawable>) super.asGif();
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<Drawable> drawableRequest() {
        return (ImageRequestBuilder<Drawable>) super.asDrawable();
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<Drawable> loadString(@Nullable String string) {
        return (ImageRequestBuilder<Drawable>) super.load(string);
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<Bitmap> bitmapRequest() {
        return (ImageRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    @CheckResult
    @NonNull
    public <ResourceType> RequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        return builderFor(resourceClass);
    }

    /**
     * 非 ImageRequestWrapper 的配置先包装后再设置
     */
    @Override
    protected void setRequestOptions(@NonNull RequestOptions requestOptions) {
        // Other options are copied into a new ImageRequestWrapper through apply before the
        // superclass stores them.
        if (requestOptions instanceof ImageRequestWrapper) {
            super.setRequestOptions(requestOptions);
        } else {
            ImageRequestWrapper wrapper = new ImageRequestWrapper();
            super.setRequestOptions(wrapper.apply(requestOptions));
        }
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder asBitmap() {
        // bitmapRequest calls super.asBitmap(), not this override, so the forwarding does not
        // loop; asGif, asDrawable and load work the same way.
        return bitmapRequest();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder asGif() {
        return gifRequest();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder asDrawable() {
        return drawableRequest();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder load(@Nullable String string) {
        return loadString(string);
    }
}
