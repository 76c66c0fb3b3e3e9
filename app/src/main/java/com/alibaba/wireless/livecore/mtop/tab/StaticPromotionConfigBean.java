package com.alibaba.wireless.livecore.mtop.tab;

/**
 * 直播频道tab 的个性化配色协议
 */
public class StaticPromotionConfigBean {
    /**
     * tab的指示器(滑动条)的颜色
     */
    public String tabIndicatorColor;

    /**
     * tab的非选定状态下的字体颜色
     */
    public String tabTitleColor;

    /**
     * tab的选定状态下的字体颜色
     */
    public String tabTitleSelectedColor;

    /**
     * 整个标题栏的背景色
     */
    public String bgImageColor;

    /**
     * 背景图片URL
     */
    public String titleImage;

    /**
     * tab的非选定状态下的字号 DP
     */
    public int tabTitleFont;

    /**
     * tab的选中状态下的字号 DP
     */
    public int tabTitleSelectedFont;

    /**
     * 透明度
     */
    public String tabAlpha;

    /**
     * 状态栏网格
     */
    public String new_tabIndicatorColor;

    /**
     * 状态栏非选中态颜色
     */
    public String new_tabTitleColor;

    /**
     * 状态栏非选中态字号
     */
    public int new_tabTitleFont;

    /**
     * 状态栏选中态颜色
     */
    public String new_tabTitleSelectedColor;

    /**
     * 状态栏选中字号
     */
    public int new_tabTitleSelectedFont;

    /**
     * 是否切换到浅色主题
     */
    public String isWhiteStyle;

    /**
     * 搜索按钮图片
     */
    public String searchImg;
}
