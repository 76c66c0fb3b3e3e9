/*
 * Plain fields that fastjson fills by name from each item in the widget's list.
 */
package com.alibaba.wireless.detail_dx.widgetnode.marquee;

public class ItemModel {
    public String text;

    public String textColor;

    public String highLightTextColor;

    public String icon;

    public String prefix;

    public String suffix;
}
