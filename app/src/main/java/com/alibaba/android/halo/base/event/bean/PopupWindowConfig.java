/*
 * Serializable settings for a popup window, grouped into style (css), display options and
 * behaviour params, plus the name of the next render root. Both constructors create a default
 * StyleBean, so css starts non-null, while options and params stay null until their setters run,
 * and readers must handle that null. The style bean stores numbers as strings and parses height
 * and radius again on every read, so bad values fail when read rather than when set.
 */
package com.alibaba.android.halo.base.event.bean;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

public class PopupWindowConfig implements Serializable {

    private StyleBean css;

    /**
     * Set only by the one-argument constructor or setNextRenderRoot; the no-argument constructor
     * leaves it null.
     */
    private String nextRenderRoot;

    private OptionsBean options;

    private ParamsBean params;

    static {
        Dog.watch(358, "com.alibaba.android.halo:base-sdk");
    }

    public PopupWindowConfig(String nextRenderRoot) {
        this.css = new StyleBean();
        this.nextRenderRoot = nextRenderRoot;
    }

    public PopupWindowConfig() {
        this.css = new StyleBean();
    }

    public StyleBean getCss() {
        return css;
    }

    public void setCss(StyleBean css) {
        this.css = css;
    }

    public OptionsBean getOptions() {
        return options;
    }

    public void setOptions(OptionsBean options) {
        this.options = options;
    }

    public String getNextRenderRoot() {
        return nextRenderRoot;
    }

    public void setNextRenderRoot(String nextRenderRoot) {
        this.nextRenderRoot = nextRenderRoot;
    }


    public ParamsBean getParams() {
        return params;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    /**
     * Flags are held as strings rather than booleans; needCloseButton starts as null while
     * needDodgeStickyBottom starts as the string "false".
     */
    public static class OptionsBean implements Serializable {
        /**
         * 是否需要关闭按钮
         */
        private String needCloseButton;

        /**
         * 是否需要悬浮按钮避让
         */
        private String needDodgeStickyBottom = "false";

        static {
            Dog.watch(358, "com.alibaba.android.halo:base-sdk");
        }

        public String getNeedCloseButton() {
            return needCloseButton;
        }

        public void setNeedCloseButton(String needCloseButton) {
            this.needCloseButton = needCloseButton;
        }

        public String getNeedDodgeStickyBottom() {
            return needDodgeStickyBottom;
        }

        public void setNeedDodgeStickyBottom(String needDodgeStickyBottom) {
            this.needDodgeStickyBottom = needDodgeStickyBottom;
        }
    }

    /**
     * Sizes and colour are kept as strings; height defaults to "0.6", radius and
     * bottomHeightToDodge to "0", and the other fields to null.
     */
    public static class StyleBean implements Serializable {
        /**
         * 弹框的高度
         */
        private String height = "0.6";

        /**
         * 弹框的圆角
         */
        private String radius = "0";

        /**
         * 弹框的背景
         */
        private String bgColor;

        /**
         * 弹框的最小高度
         */
        private String minHeight;

        /**
         * 弹框的最大高度
         */
        private String maxHeight;

        /**
         * 弹框的悬浮按钮避让高度
         */
        private String bottomHeightToDodge = "0";

        static {
            Dog.watch(358, "com.alibaba.android.halo:base-sdk");
        }

        /**
         * Parses on every call, so the default gives 0.6f; a non-numeric string passed to
         * setHeight makes Float.parseFloat throw NumberFormatException here, and a null one throws
         * NullPointerException.
         */
        public float getHeight() {
            return Float.parseFloat(height);
        }

        public void setHeight(String height) {
            this.height = height;
        }

        /**
         * Same parsing as getHeight: the default "0" yields 0f, and a bad string throws at read
         * time, not when it is set.
         */
        public float getRadius() {
            return Float.parseFloat(radius);
        }

        public void setRadius(String radius) {
            this.radius = radius;
        }

        public String getBgColor() {
            return bgColor;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        /**
         * Returned unparsed, unlike height and radius, so callers convert it themselves.
         */
        public String getBottomHeightToDodge() {
            return bottomHeightToDodge;
        }

        public void setBottomHeightToDodge(String bottomHeightToDodge) {
            this.bottomHeightToDodge = bottomHeightToDodge;
        }
    }

    /**
     * Rollback on dismiss is on by default; only an explicit setRollbackDataOnDismiss(false) turns
     * it off.
     */
    public static class ParamsBean implements Serializable {
        /**
         * 弹框消失时是否回滚弹框数据，默认为true
         */
        private boolean rollbackDataOnDismiss = true;

        static {
            Dog.watch(358, "com.alibaba.android.halo:base-sdk");
        }

        public boolean isRollbackDataOnDismiss() {
            return rollbackDataOnDismiss;
        }

        public void setRollbackDataOnDismiss(boolean rollbackDataOnDismiss) {
            this.rollbackDataOnDismiss = rollbackDataOnDismiss;
        }
    }
}
