/*
 * One marquee row's fields, filled by fastjson from a scrollList entry and read by bindData.
 */
package com.alibaba.wireless.detail_dx.dxui.widgetnode.marquee;

public class ItemModel {
    public String icon;
    public String text;
    public String textColor;
    public String highLightTextColor;
    public String prefix;
    public String suffix;
}
