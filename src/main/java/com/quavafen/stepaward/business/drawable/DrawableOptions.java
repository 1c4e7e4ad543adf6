/*
 * Bundles image-loading settings for Glide-based drawable requests into one value object that
 * callers read through getters. A nested builder holds the mutable state and its defaults. Its
 * build method passes the builder to a private constructor, which copies each field into a new
 * options instance. Settings therefore flow one way: builder fields, then the constructor copy,
 * then the getters.
 */
package com.quavafen.stepaward.business.drawable;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Instances can only be created through DrawableOptionsBuilder because the constructor is private,
 * and no method here changes a field after construction.
 */
public class DrawableOptions {
    private int fallbackResId;
    private int errorResId;
    private int placeholderResId;
    private int overrideHeight;
    private int overrideWidth;
    private int priority;
    private int quality;
    private int timeoutMs;
    private Drawable placeholder;
    private Drawable errorDrawable;
    private boolean crossFade;
    private boolean dontTransform;
    private boolean skipMemoryCache;
    private boolean useAnimationPool;
    private float sizeMultiplier;
    private float thumbnailSizeMultiplier;
    private com.bumptech.glide.load.resource.bitmap.DownsampleStrategy downsampleStrategy;
    private com.bumptech.glide.load.DecodeFormat decodeFormat;
    private Resources.Theme theme;
    private com.bumptech.glide.load.Transformation<android.graphics.Bitmap> transformation;
    private int rotationDegrees;

    /**
     * Holds whatever the builder carried, which is 0 when the builder never assigned it.
     */
    public int getTimeoutMs() {
        return timeoutMs;
    }

    public Drawable getPlaceholder() {
        return placeholder;
    }

    /**
     * Reads -1 when the builder default was kept.
     */
    public int getPriority() {
        return priority;
    }

    /**
     * Reads -1 when the builder default was kept, not a real scale factor.
     */
    public float getSizeMultiplier() {
        return sizeMultiplier;
    }

    /**
     * Defaults to 0 in the builder, unlike overrideWidth, which defaults to -1.
     */
    public int getOverrideHeight() {
        return overrideHeight;
    }

    public int getErrorResId() {
        return errorResId;
    }

    public Resources.Theme getTheme() {
        return theme;
    }

    public com.bumptech.glide.load.Transformation<android.graphics.Bitmap> getTransformation() {
        return transformation;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }

    public Drawable getErrorDrawable() {
        return errorDrawable;
    }

    public int getOverrideWidth() {
        return overrideWidth;
    }

    public com.bumptech.glide.load.resource.bitmap.DownsampleStrategy getDownsampleStrategy() {
        return downsampleStrategy;
    }

    /**
     * Reads -1 when the builder default was kept.
     */
    public float getThumbnailSizeMultiplier() {
        return thumbnailSizeMultiplier;
    }

    public int getFallbackResId() {
        return fallbackResId;
    }

    public com.bumptech.glide.load.DecodeFormat getDecodeFormat() {
        return decodeFormat;
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public int getQuality() {
        return quality;
    }

    /**
     * Copies all 21 builder fields one to one. Later writes to primitive builder fields do not
     * reach this instance, but Drawable, Theme and Transformation references point to the same
     * objects the builder holds.
     */
    private DrawableOptions(DrawableOptionsBuilder builder) {
        fallbackResId = builder.fallbackResId;
        errorResId = builder.errorResId;
        placeholderResId = builder.placeholderResId;
        overrideHeight = builder.overrideHeight;
        overrideWidth = builder.overrideWidth;
        priority = builder.priority;
        quality = builder.quality;
        timeoutMs = builder.timeoutMs;
        placeholder = builder.placeholder;
        errorDrawable = builder.errorDrawable;
        crossFade = builder.crossFade;
        dontTransform = builder.dontTransform;
        skipMemoryCache = builder.skipMemoryCache;
        useAnimationPool = builder.useAnimationPool;
        sizeMultiplier = builder.sizeMultiplier;
        thumbnailSizeMultiplier = builder.thumbnailSizeMultiplier;
        downsampleStrategy = builder.downsampleStrategy;
        decodeFormat = builder.decodeFormat;
        theme = builder.theme;
        transformation = builder.transformation;
        rotationDegrees = builder.rotationDegrees;
    }

    /**
     * Mutable staging area for the options. Unset numeric fields start at 0, and unset object
     * fields start at null.
     */
    public static final class DrawableOptionsBuilder {
        private int fallbackResId;
        private int errorResId;
        private int placeholderResId;
        private int overrideHeight;
        /**
         * overrideWidth, priority and both size multipliers start at -1 instead of 0.
         */
        private int overrideWidth = -1;
        private int priority = -1;
        private int quality;
        private int timeoutMs;
        private Drawable placeholder;
        private Drawable errorDrawable;
        /**
         * crossFade is the only boolean that starts true; the others start false.
         */
        private boolean crossFade = true;
        private boolean dontTransform;
        private boolean skipMemoryCache;
        private boolean useAnimationPool;
        private float sizeMultiplier = -1;
        private float thumbnailSizeMultiplier = -1;
        private DownsampleStrategy downsampleStrategy;
        private DecodeFormat decodeFormat;
        private Resources.Theme theme;
        private com.bumptech.glide.load.Transformation<android.graphics.Bitmap> transformation;
        private int rotationDegrees;

        /**
         * Each call makes a fresh instance from the builder's current state, so one builder can
         * produce several snapshots.
         */
        public DrawableOptions build() {
            return new DrawableOptions(this);
        }

        /**
         * Stores the value and returns this builder for chaining. For example, new
         * DrawableOptionsBuilder().setOverrideHeight(200).build() gives getOverrideHeight() of 200
         * and getOverrideWidth() of -1.
         */
        public DrawableOptionsBuilder setOverrideHeight(@NonNull final int overrideHeight) {
            this.overrideHeight = overrideHeight;
            return this;
        }
    }
}
