/*
 * Plain value holder for title bar styling: resource ids for the background color, background
 * drawable and bottom line color, plus one YWTitleBarItem each for the left, center and right
 * positions. Every field is written by a setter and read back by a getter with no other logic, so
 * an int left unset reads as 0 and an unset item reads as null.
 */
package com.alibaba.mobileim.kit.chat.widget;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 标题栏样式设置类
 */
public class YWTitleBarTheme {
    /**
     * 背景色资源id
     */
    private int mBackgroundColorId;
    /**
     * 背景图片资源id
     */
    private int mBackgroundDrawableId;
    /**
     * 底部下划线颜色
     */
    private int mBottomLineColorId;
    /**
     * 标题栏左侧按钮样式
     */
    private YWTitleBarItem mLeftItem;
    /**
     * 标题栏右侧按钮样式
     */
    private YWTitleBarItem mRightItem;
    /**
     * 标题栏中间titleItem的样式
     */
    private YWTitleBarItem mCenterItem;

    static {
        ReportUtil.addClassCallTime(-527081509);
    }

    public void setBackgroundColorId(int backgroundColorId) {
        this.mBackgroundColorId = backgroundColorId;
    }

    public void setBackgroundDrawableId(int backgroundDrawableId) {
        this.mBackgroundDrawableId = backgroundDrawableId;
    }

    public void setBottomLineColorId(int colorId) {
        this.mBottomLineColorId = colorId;
    }

    public void setLeftItem(YWTitleBarItem leftItem) {
        this.mLeftItem = leftItem;
    }

    public void setCenterItem(YWTitleBarItem centerItem) {
        this.mCenterItem = centerItem;
    }

    public void setRightItem(YWTitleBarItem rightItem) {
        this.mRightItem = rightItem;
    }

    /**
     * Returns 0 if setBackgroundColorId was never called; 0 is never a valid Android resource id.
     */
    public int getBackgroundColorId() {
        return mBackgroundColorId;
    }

    public int getBackgroundDrawableId() {
        return mBackgroundDrawableId;
    }

    public int getBottomLineColorId() {
        return mBottomLineColorId;
    }

    /**
     * Null until setLeftItem is called; the same holds for the center and right items.
     */
    public YWTitleBarItem getLeftItem() {
        return mLeftItem;
    }

    public YWTitleBarItem getCenterItem() {
        return mCenterItem;
    }

    public YWTitleBarItem getRightItem() {
        return mRightItem;
    }

    /**
     * Non-static inner class, so an instance can only be created through an existing theme, as
     * theme.new YWTitleBarItem(). It holds the text color id, text size, drawable id and left
     * margin of one title bar position, all defaulting to 0.
     */
    public class YWTitleBarItem {
        /**
         * 字体颜色资源id
         */
        private int mTextColorId;
        /**
         * 文字尺寸
         */
        private int mTextSize;
        /**
         * drawableId,默认是返回键
         */
        private int mDrawableId;
        /**
         * 布局中左边距
         */
        private int mMarginLeft;

        public void setTextColorId(int textColorId) {
            this.mTextColorId = textColorId;
        }

        public void setTextSize(int textSize) {
            this.mTextSize = textSize;
        }

        public void setDrawableId(int drawableId) {
            this.mDrawableId = drawableId;
        }

        public void setMarginLeft(int marginLeft) {
            this.mMarginLeft = marginLeft;
        }

        public int getTextColorId() {
            return mTextColorId;
        }

        public int getTextSize() {
            return mTextSize;
        }

        public int getDrawableId() {
            return mDrawableId;
        }

        public int getMarginLeft() {
            return mMarginLeft;
        }
    }
}
