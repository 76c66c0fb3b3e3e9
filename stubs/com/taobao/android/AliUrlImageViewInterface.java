// Stand-in for the image SDK interface AliUrlImageViewInterface (com.taobao.android, not served): an image view that shows a picture given by URL, with its display options.
package com.taobao.android;

import android.graphics.drawable.Drawable;

public interface AliUrlImageViewInterface {
    void setImageUrl(String url, AliImageOptions options);

    void setShape(int shape);

    void setStrategyConfig(Object config);

    void succListener(AliImageListener<AliImageSuccEvent> listener);

    void setPlaceHoldImageResId(int resId);

    void setSkipAutoSize(boolean skip);

    void setAutoRelease(boolean autoRelease);

    void setPlaceHoldForeground(Drawable drawable);

    void setDarkModeOverlay(boolean enabled, int alpha);

    void setCornerRadius(int topLeft, int topRight, int bottomLeft, int bottomRight);

    void setStrokeWidth(int width);

    void setStrokeColor(int color);

    AliImageStrategyConfigBuilderInterface newImageStrategyConfigBuilder(String module);

    AliImageStrategyConfigBuilderInterface newImageStrategyConfigBuilder(String module, int moduleId);
}
