/*
 * Holds style settings for the category header: search icon, background colour, tab title colours
 * and fonts, logo, and flags kept as strings.
 */
package com.alibaba.wireless.categoryplus.component;

public class StaticPromotionConfigBean {
    public String searchImg; //搜索icon
    public String bgImageColor; //背景色
    public String tabTitleColor; //tab标题颜色
    public String tabTitleSelectedColor; //选中的tab标题颜色
    public int tabTitleFont;//tab标题字体
    public int tabTitleSelectedFont;//选中的tab标题字体
    public String titleImage; //左上角logo
    public String isWhiteStyle;
    public String tabAlpha;
    public String fenleiIconUrl;
}
