// Stand-in for the Phenix image-loading SDK class ImageStrategyConfig: only what the app calls.
// Carries the module name, business id and the options the builder was given.
package com.taobao.tao.image;

public class ImageStrategyConfig {
    public Object c;
    public Object d;
    private String name;
    private String bizId;
    private boolean shortEdgeScale;
    private boolean skipped;
    private Object finalImageQuality;
    private SizeLimitType sizeLimitType;
    private int finalWidth;
    private int finalHeight;

    /** The config that the builder describes. */
    public ImageStrategyConfig(Builder builder) {
        this.name = builder.name;
        this.bizId = builder.bizId;
        this.shortEdgeScale = builder.shortEdgeScale;
        this.skipped = builder.skipped;
        this.finalImageQuality = builder.finalImageQuality;
        this.sizeLimitType = builder.sizeLimitType;
        this.finalWidth = builder.finalWidth;
        this.finalHeight = builder.finalHeight;
    }

    public ImageStrategyConfig(Object arg0) { this.c = arg0; }
    public ImageStrategyConfig() { }

    /** The same as newBuilderWithName(name); some callers use this short name. */
    public static Builder a(String name) { return new Builder(name); }
    public static Builder newBuilderWithName(Object name) { return new Builder(String.valueOf(name)); }
    public static Builder newBuilderWithName(Object name, Object bizId) { return new Builder(String.valueOf(name), String.valueOf(bizId)); }

    public String getName() { return name; }
    public String getBizId() { return bizId; }
    public boolean isShortEdgeScale() { return shortEdgeScale; }
    public Object getFinalImageQuality() { return finalImageQuality; }
    public SizeLimitType getSizeLimitType() { return sizeLimitType; }

    public static class Builder {
        private final String name;
        private final String bizId;
        private boolean shortEdgeScale;
        private boolean skipped;
        private Object finalImageQuality;
        private SizeLimitType sizeLimitType;
        private Boolean sharpen;
        private Boolean webP;
        private boolean forceWebP;
        private int finalWidth;
        private int finalHeight;

        public Builder(String name) { this(name, null); }
        public Builder(String name, String bizId) { this.name = name; this.bizId = bizId; }
        public Builder(String name, int bizId) { this(name, String.valueOf(bizId)); }

        public Builder enableShortEdgeScale(boolean enable) { this.shortEdgeScale = enable; return this; }
        /** Marks a config whose url is taken as it is, without the size strategy. */
        public Builder skipped(boolean skip) { this.skipped = skip; return this; }
        public Builder setFinalImageQuality(Object quality) { this.finalImageQuality = quality; return this; }
        public Builder setSizeLimitType(SizeLimitType type) { this.sizeLimitType = type; return this; }
        /** Sharpening on or off; unset leaves the strategy's default. */
        public Builder enableSharpen(boolean enable) { this.sharpen = enable; return this; }
        /** WebP on or off; unset leaves the strategy's default. */
        public Builder enableWebP(boolean enable) { this.webP = enable; return this; }
        public Builder forceWebPOn(boolean force) { this.forceWebP = force; return this; }
        /** The width, in pixels, the image is asked for at. */
        public Builder setFinalWidth(int width) { this.finalWidth = width; return this; }
        /** The height, in pixels, the image is asked for at. */
        public Builder setFinalHeight(int height) { this.finalHeight = height; return this; }

        /** The same as build(); some callers use this short name. */
        public ImageStrategyConfig a() { return build(); }

        public ImageStrategyConfig build() {
            return new ImageStrategyConfig(this);
        }
    }

    public enum SizeLimitType { WIDTH_LIMIT, HEIGHT_LIMIT, ALL_LIMIT }
}
