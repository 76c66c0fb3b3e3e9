/*
 * Shared constants for the tab layouts: mode and gravity values, with IntDef annotations that
 * restrict int parameters to them, plus sizing, animation and icon-placement values.
 */
package com.alibaba.wireless.dpl.component.tab.listener;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Tab 的通用配置
 */
public interface IDPLTabLayout {

    /**
     * 横向滚动
     */
    public static final int MODE_SCROLLABLE = 0;
    /**
     * 平分父控件宽度
     */
    public static final int MODE_FIXED = 1;

    /**
     * SOURCE retention means the IntDef is checked only by lint and the compiler and is absent at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({MODE_SCROLLABLE, MODE_FIXED})
    @interface Mode {
    }

    /**
     * 填满空间
     */
    public static final int GRAVITY_FILL = 0;
    /**
     * 居中显示
     */
    public static final int GRAVITY_CENTER = 1;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({GRAVITY_FILL, GRAVITY_CENTER})
    @interface TabGravity {
    }

    /**
     * 辅助值
     */
    int TAB_MIN_WIDTH_MARGIN = 56;

    int MOTION_NON_ADJACENT_OFFSET = 24;

    /**
     * Sentinel width meaning no width has been set.
     */
    int INVALID_WIDTH = -1;

    int DEFAULT_GAP_TEXT_ICON = 2;

    int ANIMATION_DURATION = 300;

    int FIXED_WRAP_GUTTER_MIN = 16;

    /**
     * Icon placement relative to the text: above, to the left or to the right.
     */
    public static final int ICON_TOP = 0;

    public static final int ICON_LEFT = 1;

    public static final int ICON_RIGHT = 2;

}
