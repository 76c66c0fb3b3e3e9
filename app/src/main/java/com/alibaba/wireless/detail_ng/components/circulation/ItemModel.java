/*
 * Fields filled by name from one scrollList entry; any may be null.
 */
package com.alibaba.wireless.detail_ng.components.circulation;

public class ItemModel {

    public String text;
    public String icon;

    public String textColor;
    public String highLightTextColor;
    public String prefix;
    public String suffix;
}
