/*
 * Holds a popup's layout resource, style, options, parameters and optional render root, and is
 * built only through its nested Builder. Getters for css, options and params return a fresh
 * default bean when the field is null, so callers never have to null-check them. The window code
 * uses these values to size the dialog, place and colour the content, and choose which components
 * a refresh shows.
 */
package com.alibaba.android.halo.base.popup;

import androidx.annotation.LayoutRes;

import com.alibaba.wireless.R;

import java.io.Serializable;

public class PopupWindowConfig implements Serializable {

    /**
     * Defaults to the library's own popup container layout.
     */
    @LayoutRes
    private int resource = R.layout.halo_popupwindow_container;
    private StyleBean css = new StyleBean();
    private OptionsBean options;
    private ParamsBean params;
    private String nextRenderRoot;

    /**
     * The substituted default is not stored, so setters called on a returned default bean are lost
     * and the next call returns another fresh one.
     */
    public StyleBean getCss() {
        return css == null ? new StyleBean() : css;
    }

    public OptionsBean getOptions() {
        return options == null ? new OptionsBean() : options;
    }

    public ParamsBean getParams() {
        return params==null?new ParamsBean():params;
    }

    /**
     * Private so that instances come only from Builder, which sets fields directly.
     */
    private PopupWindowConfig() {}

    public String getNextRenderRoot() {
        return nextRenderRoot;
    }

    public int getResource() {
        return resource;
    }

    public void setCss(StyleBean css) {
        this.css = css;
    }

    public void setNextRenderRoot(String nextRenderRoot) {
        this.nextRenderRoot = nextRenderRoot;
    }

    public void setOptions(OptionsBean options) {
        this.options = options;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }


    /**
     * aboveComponent defaults to the empty string, which the window treats as no anchor component.
     */
    public static class OptionsBean implements Serializable {
        private String aboveComponent = "";
        // 是否需要显示关闭按钮
        private boolean needCloseButton = false;
        // 是否需要躲避StickBottom元素
        private boolean needDodgeStickyBottom = false;

        public String getAboveComponent() {
            return aboveComponent;
        }

        public boolean getNeedCloseButton() {
            return needCloseButton;
        }

        public boolean getNeedDodgeStickyBottom() {
            return needDodgeStickyBottom;
        }

        public void setAboveComponent(String aboveComponent) {
            this.aboveComponent = aboveComponent;
        }

        public void setNeedCloseButton(boolean needCloseButton) {
            this.needCloseButton = needCloseButton;
        }

        public void setNeedDodgeStickyBottom(boolean needDodgeStickyBottom) {
            this.needDodgeStickyBottom = needDodgeStickyBottom;
        }

    }
    public static class ParamsBean implements Serializable {
        private boolean rollbackDataOnDismiss = true; // 支持dismiss时数据回滚，默认为true

        public boolean isRollbackDataOnDismiss() {
            return rollbackDataOnDismiss;
        }

        public void setRollbackDataOnDismiss(boolean rollbackDataOnDismiss) {
            this.rollbackDataOnDismiss = rollbackDataOnDismiss;
        }
    }
    /**
     * height is a fraction of the screen height and radius is in dp; bottomHeightToDodge is pixels
     * subtracted from the screen height, where 0 turns that mode off.
     */
    public static class StyleBean implements Serializable {
        // 高度百分比
        private float height = 0.6f;
        // 半径
        private int radius = 0;
        // 背景色
        private String bgColor;
        // 需要躲避
        private int bottomHeightToDodge = 0;

        public String getBgColor() {
            return bgColor;
        }

        public int getBottomHeightToDodge() {
            return bottomHeightToDodge;
        }

        public float getHeight() {
            return height;
        }

        public int getRadius() {
            return radius;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public void setBottomHeightToDodge(int bottomHeightToDodge) {
            this.bottomHeightToDodge = bottomHeightToDodge;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public void setRadius(int radius) {
            this.radius = radius;
        }

    }
    /**
     * Builds a config: empty, for a render root (the popup shows the components under it), or
     * starting from another config's settings.
     */
    public static class Builder {
        /**
         * build() returns this one instance each time, so later Builder calls would change configs
         * already handed out.
         */
        private final PopupWindowConfig config = new PopupWindowConfig();

        public Builder() {
        }

        public Builder(String nextRenderRoot) {
            config.nextRenderRoot = nextRenderRoot;
        }

        /**
         * A null source gives an empty config with defaults.
         */
        public Builder(PopupWindowConfig from) {
            if (from != null) {
                config.resource = from.resource;
                // Bean references are shared rather than copied, so changing a bean through its
                // setters affects both configs.
                config.css = from.css;
                config.options = from.options;
                config.params = from.params;
                config.nextRenderRoot = from.nextRenderRoot;
            }
        }

        public PopupWindowConfig build() {
            return config;
        }
    }
}
