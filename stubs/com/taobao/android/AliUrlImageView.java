// Stand-in for the image SDK view AliUrlImageView (com.taobao.android, not served): no picture is fetched from the network here, so the view shows its placeholder (a drawable or a resource) and keeps the display options it is given.
package com.taobao.android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class AliUrlImageView extends ImageView implements AliUrlImageViewInterface {
    private String url;
    private int placeHoldResId;
    private Drawable placeHoldForeground;
    private boolean fadeIn;
    private boolean skipAutoSize;
    private boolean autoRelease;
    private int shape;
    private Object strategyConfig;
    private AliImageListener<AliImageSuccEvent> succListener;
    private final int[] cornerRadii = new int[4];
    private int strokeWidth;
    private int strokeColor;

    public AliUrlImageView(Context context) {
        super(context);
    }

    /** Keeps the URL; the picture is never fetched, so the placeholder stays in view. */
    @Override
    public void setImageUrl(String url, AliImageOptions options) {
        this.url = url;
        showPlaceHolder();
    }

    public String getImageUrl() {
        return url;
    }

    public void setFadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
    }

    @Override
    public void setShape(int shape) {
        this.shape = shape;
    }

    @Override
    public void setStrategyConfig(Object config) {
        this.strategyConfig = config;
    }

    /** The listener is told of a loaded picture; none loads here, so it is only kept. */
    @Override
    public void succListener(AliImageListener<AliImageSuccEvent> listener) {
        this.succListener = listener;
    }

    @Override
    public void setPlaceHoldImageResId(int resId) {
        this.placeHoldResId = resId;
        showPlaceHolder();
    }

    @Override
    public void setSkipAutoSize(boolean skip) {
        this.skipAutoSize = skip;
    }

    @Override
    public void setAutoRelease(boolean autoRelease) {
        this.autoRelease = autoRelease;
    }

    @Override
    public void setPlaceHoldForeground(Drawable drawable) {
        this.placeHoldForeground = drawable;
        showPlaceHolder();
    }

    /** Darkens the picture with black of the given alpha (0-255) while enabled. */
    @Override
    public void setDarkModeOverlay(boolean enabled, int alpha) {
        if (enabled) {
            setColorFilter(Color.argb(alpha, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
        } else {
            clearColorFilter();
        }
    }

    @Override
    public void setCornerRadius(int topLeft, int topRight, int bottomLeft, int bottomRight) {
        cornerRadii[0] = topLeft;
        cornerRadii[1] = topRight;
        cornerRadii[2] = bottomLeft;
        cornerRadii[3] = bottomRight;
    }

    @Override
    public void setStrokeWidth(int width) {
        this.strokeWidth = width;
    }

    @Override
    public void setStrokeColor(int color) {
        this.strokeColor = color;
    }

    @Override
    public AliImageStrategyConfigBuilderInterface newImageStrategyConfigBuilder(String module) {
        return new AliImageStrategyConfigBuilderInterface();
    }

    @Override
    public AliImageStrategyConfigBuilderInterface newImageStrategyConfigBuilder(String module, int moduleId) {
        return new AliImageStrategyConfigBuilderInterface();
    }

    private void showPlaceHolder() {
        if (placeHoldForeground != null) {
            setImageDrawable(placeHoldForeground);
        } else if (placeHoldResId > 0) {
            setImageResource(placeHoldResId);
        }
    }
}
