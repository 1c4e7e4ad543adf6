/*
 * Sets up Universal Image Loader with its default configuration.
 */
package com.xm.ark.base.net.imageLoader;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片加载（Universal Image Loader）的全局配置
 */
public class ImageOptionUtils {

    public static void initImageLoaderConfig(Application application) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Skips init when the loader is already set up, so repeat calls leave the first
        // configuration in place.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(application));
        }
    }
}
