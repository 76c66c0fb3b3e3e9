/*
 * Collects image display settings in a mutable Builder, then fixes them into an ImageOptions whose
 * public final fields are read by whoever displays the image. Each setter stores its value and
 * returns the same Builder so calls can be chained. build() copies the Builder's current state, so
 * changing the Builder afterwards does not alter options already built. Fields that are never set
 * keep Java defaults: zero radius and size limits, false flags, and the bundled placeholder
 * drawable.
 */
package com.taobao.taopai.business.image.adaptive.image;

import android.content.Context;
import android.content.res.Resources;

import com.alibaba.wireless.R;

public class ImageOptions {
    public static class Builder {
        int borderRadius;
        boolean autoScale;
        boolean cropCircle;
        int maxWidth;
        int maxHeight;

        private boolean thumbnail;
        /**
         * Defaults to a bundled drawable, so options built without placeholder() still carry a
         * valid resource id.
         */
        private int placeholderResId = R.drawable.taopai_pissarro_placeholder;

        public Builder setBorderRadius(int pixels) {
            this.borderRadius = pixels;
            return this;
        }

        /**
         * Resolves the dimension resource to whole pixels with getDimensionPixelSize, e.g. a 4dp
         * dimension on a 3x-density screen gives 12.
         */
        public Builder setBorderRadius(Resources resources, int id) {
            return setBorderRadius(resources.getDimensionPixelSize(id));
        }

        public Builder setBorderRadius(Context context, int id) {
            return setBorderRadius(context.getResources(), id);
        }

        public Builder setAutoScale(boolean bool) {
            autoScale = bool;
            return this;
        }

        public Builder setCropCircle(boolean bool) {
            cropCircle = bool;
            return this;
        }

        public Builder placeholder(int id) {
            this.placeholderResId = id;
            return this;
        }

        public Builder asThembnail() {
            this.thumbnail = true;
            return this;
        }

        @Deprecated
        public Builder override(int maxWidth, int maxHeight) {
            return setSizeLimit(maxWidth, maxHeight);
        }

        public Builder setSizeLimit(int maxWidth, int maxHeight) {
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
            return this;
        }

        /**
         * Uses one dimension resource for both the width and the height limit, giving a square
         * bound.
         */
        public Builder setSizeLimit(Resources resources, int id) {
            final int centt = resources.getDimensionPixelSize(id);
            return setSizeLimit(centt, centt);
        }

        public ImageOptions build() {
            return new ImageOptions(this);
        }
    }

    public final int placeholderResId;
    public final boolean thumbnail;
    public final int borderRadius;
    public final boolean autoScale;
    public final boolean cropCircle;
    public final int maxWidth;
    public final int maxHeight;

    /**
     * Copies every Builder field once; the result never changes after construction.
     */
    public ImageOptions(Builder builder) {
        this.placeholderResId = builder.placeholderResId;
        this.thumbnail = builder.thumbnail;
        this.borderRadius = builder.borderRadius;
        this.autoScale = builder.autoScale;
        this.cropCircle = builder.cropCircle;
        this.maxWidth = builder.maxWidth;
        this.maxHeight = builder.maxHeight;
    }
}
