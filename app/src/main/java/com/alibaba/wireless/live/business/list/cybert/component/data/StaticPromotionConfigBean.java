/*
 * Plain data holder with public fields and no behavior. The tab styling fields come in two
 * parallel sets, one prefixed new_, with font values as int and the rest as strings.
 */
package com.alibaba.wireless.live.business.list.cybert.component.data;

public class StaticPromotionConfigBean {
    public String isWhiteStyle;
    public String bgImageColor;
    public String searchImg;
    public String fenleiIconUrl;

    public String tabTitleColor;
    public String tabTitleSelectedColor;
    public int tabTitleFont;
    public int tabTitleSelectedFont;
    public String tabIndicatorColor;
    public String tabAlpha;
    public String titleImage;

    public String new_tabTitleColor;
    public String new_tabTitleSelectedColor;
    public int new_tabTitleFont;
    public int new_tabTitleSelectedFont;
    public String new_tabIndicatorColor;

}
