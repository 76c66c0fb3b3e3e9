/*
 * Holds the layout, behaviour, tracing and extra settings of one floating container. The nested
 * Builder writes each setter straight into a single FloatConfig it creates, and build returns that
 * same object. Defaults are orientation "cover", pending dismiss duration -1 and an empty extras
 * map; other fields stay zero, false or null until set.
 */
package com.alibaba.wireless.telmelia.core;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.wireless.actwindow.util.YtDisplayUtils;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.opentracing.api.SpanContext;

import java.util.HashMap;
import java.util.Map;

public class FloatConfig {
    private String mContentType;
    private String mContentUrl;
    private int mPriority;
    private boolean mDraggable;
    private boolean mAnchor;
    private boolean mGlobal;
    private int mHeight;
    private int mWidth;
    private float mX;
    private float mY;
    private boolean mVisible;
    private boolean mShowNow;
    public static final String ORIENTATION_POPGUIDE = "popGuide";
    /**
     * Kept when setOrientation receives null or an empty string.
     */
    private String mOrientation = "cover";
    private String mTargetId;
    private String mBizType;
    private boolean mEnableGesturePassThrough;
    private boolean mWrapLayoutEnable;
    /**
     * Stays -1 unless setPendingDismissDuration is called.
     */
    private long mPendingDismissDuration = -1;
    private SpanContext mSpanContext;
    /**
     * Created per instance and filled by addExtra. getPropExtra returns this map itself, so
     * changes a caller makes to it show up in the config.
     */
    private Map<String, String> mPropExtra = new HashMap<>();

    public String getContentType() {
        return mContentType;
    }

    public String getContentUrl() {
        return mContentUrl;
    }

    public int getPriority() {
        return mPriority;
    }

    public boolean isDraggable() {
        return mDraggable;
    }

    public boolean isAnchor() {
        return mAnchor;
    }

    public boolean isGlobal() {
        return mGlobal;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getWidth() {
        return mWidth;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public boolean isShowNow() {
        return mShowNow;
    }

    public boolean isEnableGesturePassThrough() {
        return mEnableGesturePassThrough;
    }

    public String getOrientation() {
        return mOrientation;
    }

    public String getTargetId() {
        return mTargetId;
    }

    public String getBizType() {
        return mBizType;
    }

    public boolean isWrapLayoutEnable() {
        return mWrapLayoutEnable;
    }

    public long getPendingDismissDuration() {
        return mPendingDismissDuration;
    }

    public SpanContext getSpanContext() {
        return mSpanContext;
    }

    public Map<String, String> getPropExtra() {
        return mPropExtra;
    }

    public static class Builder {
        /**
         * The builder owns one config for its whole life. build hands out that instance, not a
         * copy, so setters called after build still change the returned config.
         */
        private FloatConfig mFloatConfig;

        public Builder() {
            this.mFloatConfig = new FloatConfig();
        }

        public Builder setSize(int width, int height) {
            mFloatConfig.mWidth = width;
            mFloatConfig.mHeight = height;
            return this;
        }

        /**
         * @param widthRatio usePercent 为 true 时表示屏幕宽度的比例，否则直接作为宽度（四舍五入取整）
         */
        public Builder setWidth(float widthRatio, boolean usePercent) {
            int width;
            if (usePercent) {
                Application app = AppUtil.getApplication();
                // In percent mode the ratio scales the real screen width: 0.8 on a 1080 px screen
                // gives 864. The cast truncates toward zero.
                width = (int) (widthRatio * YtDisplayUtils.getScreenRealWidth(app));
            } else {
                // In absolute mode adding 0.5 before the cast rounds to nearest for non-negative
                // values: 359.5 becomes 360 and 359.4 becomes 359. Negative values truncate toward
                // zero: -2.7 becomes -2.
                width = (int) (0.5f + widthRatio);
            }
            mFloatConfig.mWidth = width;
            return this;
        }

        /**
         * @param heightRatio usePercent 为 true 时表示屏幕高度的比例，否则直接作为高度（四舍五入取整）
         */
        public Builder setHeight(float heightRatio, boolean usePercent) {
            int height;
            if (usePercent) {
                Application app = AppUtil.getApplication();
                // Same scaling against the real screen height: 0.5 on a 2340 px screen gives 1170.
                height = (int) (heightRatio * YtDisplayUtils.getScreenRealHeight(app));
            } else {
                // Same rounding as setWidth: 99.5 becomes 100.
                height = (int) (0.5f + heightRatio);
            }
            mFloatConfig.mHeight = height;
            return this;
        }

        public Builder setPosition(float x, float y) {
            mFloatConfig.mX = x;
            mFloatConfig.mY = y;
            return this;
        }

        public Builder setPriority(int priority) {
            mFloatConfig.mPriority = priority;
            return this;
        }

        public Builder setDraggable(boolean draggable) {
            mFloatConfig.mDraggable = draggable;
            return this;
        }

        public Builder setAnchor(boolean anchor) {
            mFloatConfig.mAnchor = anchor;
            return this;
        }

        public Builder setGlobal(boolean global) {
            mFloatConfig.mGlobal = global;
            return this;
        }

        public Builder setOrientation(String orientation) {
            // Null or empty input is ignored, so the previous value or the "cover" default is
            // kept. setTargetId, setContentType and setContentUrl follow the same rule.
            if (TextUtils.isEmpty(orientation)) {
                return this;
            }
            mFloatConfig.mOrientation = orientation;
            return this;
        }

        public Builder setTargetId(String sourceId) {
            if (TextUtils.isEmpty(sourceId)) {
                return this;
            }
            mFloatConfig.mTargetId = sourceId;
            return this;
        }

        public Builder setContentType(String contentType) {
            if (TextUtils.isEmpty(contentType)) {
                return this;
            }
            mFloatConfig.mContentType = contentType;
            return this;
        }

        public Builder setContentUrl(String url) {
            if (TextUtils.isEmpty(url)) {
                return this;
            }
            mFloatConfig.mContentUrl = url;
            return this;
        }

        public Builder setBizType(String bizType) {
            // Unlike the string setters above, this one has no empty check: null or "" overwrites
            // the stored value.
            mFloatConfig.mBizType = bizType;
            return this;
        }

        public Builder isShowNow(boolean isShowNow) {
            mFloatConfig.mShowNow = isShowNow;
            return this;
        }

        public Builder setVisible(boolean visible) {
            mFloatConfig.mVisible = visible;
            return this;
        }

        public Builder enableGesturePassThrough(boolean enable) {
            mFloatConfig.mEnableGesturePassThrough = enable;
            return this;
        }

        public Builder setPendingDismissDuration(long pendingDismissDuration) {
            mFloatConfig.mPendingDismissDuration = pendingDismissDuration;
            return this;
        }

        public Builder addExtra(String key, String value) {
            // The map is a HashMap, so a duplicate key replaces the earlier value.
            mFloatConfig.mPropExtra.put(key, value);
            return this;
        }

        public Builder wrapLayoutEnable(Boolean wrapLayoutEnable) {
            // The Boolean is unboxed on assignment; a null argument fails with
            // NullPointerException.
            mFloatConfig.mWrapLayoutEnable = wrapLayoutEnable;
            return this;
        }

        /**
         * Returns void, unlike the other setters, so it cannot be chained and must be called as a
         * separate statement.
         */
        public void setSpanContext(SpanContext spanContext) {
            this.mFloatConfig.mSpanContext = spanContext;
        }

        public FloatConfig build() {
            return mFloatConfig;
        }
    }
}
