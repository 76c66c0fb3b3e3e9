/*
 * Holds the settings of one popup window (content url and type, size, slide direction, mask colour
 * and alpha, flags and a string map of extras) together with a fluent Builder that fills them in.
 * Several getters and builder methods are aliases over one field: the mask colour is
 * backgroundColor, the mask alpha is ratio, and the extras and prop extras are the params map.
 * build hands back the builder's single instance rather than a copy, so builder calls made after
 * build still change that config. All fields are public and can also be changed directly.
 */
package com.alibaba.wireless.popwindow.core;

import android.text.TextUtils;

import com.alibaba.wireless.util.AppUtil;
import com.taobao.opentracing.api.SpanContext;

import app.util3.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

public final class PopWindowConfig {

    /**
     * Default slide direction; setDirection keeps it when given an empty value.
     */
    public String direction = "fromBottom";

    /**
     * String constants for the supported content types, used as a marker on contentType and its
     * getter and setters.
     */
    public @interface ContentType {
        String H5 = "h5";
        String Cybert = "cybert";
        String Weex2 = "weex2";
    }

    public String sourceUrl;
    public String backgroundColor = "#ffffff";
    /**
     * Default 0.5; setRatio and the mask-alpha aliases replace it.
     */
    public float ratio = 0.5f;
    /**
     * One shared map: getParams, getExtras and getPropExtra all return this same instance, so a
     * change through any of them shows in the others.
     */
    public final HashMap<String, String> params = new HashMap<>();
    public boolean cancelable = false;
    /**
     * -1 marks height and width as unset; the setters store pixel values.
     */
    public int height = -1;
    public int width = -1;
    @ContentType
    public String contentType;
    public String pageName;
    public boolean outsideTouchable;
    public boolean looseBack = false;
    public String bizType;
    /** Attach the content at start instead of waiting until the page has loaded. */
    public boolean showNow = false;
    /** Close the popup when its page fails to load. */
    public boolean strictMode = true;
    /** At most one popup of this bizType open over an activity. */
    public boolean unique = false;

    /** The page shown in the popup; the same as the source url. */
    public String getContentUrl() {
        return sourceUrl;
    }

    public String getBizType() {
        return bizType;
    }

    /** The mask colour behind the popup; the same as the background colour. */
    public String getWindowMaskColor() {
        return backgroundColor;
    }

    /** The mask's alpha, 0 to 1; the same as the ratio. */
    public float getWindowMaskAlpha() {
        return ratio;
    }

    public boolean shouldAttachContent() {
        return showNow;
    }

    public boolean isStrictModel() {
        return strictMode;
    }

    /**
     * Returns the same flag as isStrictModel, so strict mode and dismiss-on-error cannot differ.
     */
    public boolean isDismissOnError() {
        return strictMode;
    }

    public boolean isUnique() {
        return unique;
    }

    /** Set when the caller shows the window itself; a loaded H5 page then does not show it. */
    public boolean manualShow = false;

    public boolean isManualShow() {
        return manualShow;
    }

    /** The extras (title, spanContext, navhide, softInputMode ...); the same map as the params. */
    public Map<String, String> getExtras() {
        return params;
    }

    public Map<String, String> getPropExtra() {
        return params;
    }

    public String getPageName() {
        return pageName;
    }

    @ContentType
    public String getContentType() {
        return contentType;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public int getWidth() {
        return width;
    }

    public String getDirection() {
        return direction;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public int getHeight() {
        return height;
    }

    public float getRatio() {
        return ratio;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isOutsideTouchable() {
        return outsideTouchable;
    }

    public boolean isLooseBack() {
        return looseBack;
    }

    public SpanContext getSpanContext() {
        return null;
    }

    public static final class Builder {
        public final PopWindowConfig config;

        public Builder() {
            this.config = new PopWindowConfig();
        }

        public Builder setSourceUrl(String sourceUrl) {
            config.sourceUrl = sourceUrl;
            return this;
        }

        public Builder setContentType(@ContentType String type) {
            config.contentType = type;
            return this;
        }

        public Builder setWidthRatio(float widthRatio) {
            // Computed from the real screen width and truncated: 1000 px × 0.8 gives 800.
            config.width = (int) (ScreenUtils.getRealScreenWidth(AppUtil.getApplication()) * widthRatio);
            return this;
        }

        public Builder setWidth(int width) {
            config.width = width;
            return this;
        }

        public Builder setDirection(String direction) {
            // An empty or null direction keeps the previous value.
            if (TextUtils.isEmpty(direction)) {
                return this;
            }
            config.direction = direction;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            config.cancelable = cancelable;
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            config.outsideTouchable = touchable;
            return this;
        }

        public Builder setLooseBack(boolean b) {
            config.looseBack = b;
            return this;
        }

        public Builder setFullHeight() {
            // Uses the full real screen height in pixels; 2340 px gives 2340.
            config.height = (int) (ScreenUtils.getRealScreenHeight(AppUtil.getApplication()) * 1f);
            return this;
        }

        public Builder setHeight(int height) {
            config.height = height;
            return this;
        }

        public Builder setRatio(String ratio) {
            if (TextUtils.isEmpty(ratio)) {
                return this;
            }
            // An unparsable string falls back to 0.5, not to the earlier value: after "0.8", a
            // later "abc" stores 0.5, while "0.7" stores 0.7. No range check is made, so "2"
            // stores 2.0.
            float radio = 0.5f;
            try {
                radio = Float.valueOf(ratio).floatValue();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            config.ratio = radio;
            return this;
        }

        public Builder setBackgroundColor(String backgroundColor) {
            if (TextUtils.isEmpty(backgroundColor)) {
                return this;
            }
            // Adds a missing "#": "ff0000" becomes "#ff0000", and "#000000" is kept as it is.
            if (!backgroundColor.startsWith("#")) {
                backgroundColor = "#" + backgroundColor;
            }
            config.backgroundColor = backgroundColor;
            return this;
        }

        public Builder addParam(String key, String value) {
            // Unlike extra, this stores null values too; a repeated key overwrites the earlier
            // value.
            config.params.put(key, value);
            return this;
        }


        public Builder setPageName(String pageName) {
            config.pageName = pageName;
            return this;
        }

        /** A ratio of the real screen width, or a width in pixels. */
        public Builder setWidth(float width, boolean isRatio) {
            // With a 1080 px screen, (0.5f, true) gives 540; with isRatio false, 320.9f is
            // truncated to 320.
            config.width = isRatio ? (int) (ScreenUtils.getRealScreenWidth(AppUtil.getApplication()) * width) : (int) width;
            return this;
        }

        /** A ratio of the real screen height, or a height in pixels. */
        public Builder setHeight(float height, boolean isRatio) {
            // With a 2340 px screen, (0.5f, true) gives 1170; with isRatio false, 600.7f becomes
            // 600.
            config.height = isRatio ? (int) (ScreenUtils.getRealScreenHeight(AppUtil.getApplication()) * height) : (int) height;
            return this;
        }

        public Builder setOrientation(String orientation) {
            // Alias of setDirection, so it also ignores an empty value.
            return setDirection(orientation);
        }

        public Builder orientation(String orientation) {
            return setDirection(orientation);
        }

        public Builder setWindowMaskColor(String color) {
            return setBackgroundColor(color);
        }

        public Builder windowMaskColor(String color) {
            return setBackgroundColor(color);
        }

        public Builder setWindowMaskAlpha(String alpha) {
            // Alias of setRatio, with the same fallback to 0.5 on an unparsable value.
            return setRatio(alpha);
        }

        public Builder windowMaskAlpha(String alpha) {
            return setRatio(alpha);
        }

        public Builder setShowNow(boolean showNow) {
            config.showNow = showNow;
            return this;
        }

        public Builder showNow(boolean showNow) {
            return setShowNow(showNow);
        }

        public Builder setContentUrl(String contentUrl) {
            // Alias of setSourceUrl; getContentUrl and getSourceUrl read the same field.
            return setSourceUrl(contentUrl);
        }

        public Builder contentUrl(String contentUrl) {
            return setSourceUrl(contentUrl);
        }

        public Builder contentType(@ContentType String type) {
            return setContentType(type);
        }

        public Builder width(int width) {
            // Calls the int overload, so the value is taken as pixels, never as a ratio.
            return setWidth(width);
        }

        public Builder height(int height) {
            return setHeight(height);
        }

        public Builder bizType(String bizType) {
            config.bizType = bizType;
            return this;
        }

        public Builder strictMode(boolean strictMode) {
            config.strictMode = strictMode;
            return this;
        }

        public Builder unique(boolean unique) {
            config.unique = unique;
            return this;
        }

        /** A null value is kept out, so an absent url parameter leaves no entry. */
        public Builder extra(String key, String value) {
            if (value != null) {
                config.params.put(key, value);
            }
            return this;
        }

        public PopWindowConfig build() {
            // Returns the builder's own instance, so the builder should not be reused for a second
            // config.
            return this.config;
        }

    }

}
