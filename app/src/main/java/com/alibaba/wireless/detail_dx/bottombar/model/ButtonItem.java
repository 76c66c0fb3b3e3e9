/*
 * Plain data holder for one bottom-bar button: its action type, texts, images, colours, corner
 * radius and font sizes, read and written through public fields.
 */
package com.alibaba.wireless.detail_dx.bottombar.model;

public class ButtonItem {
    public String type;
    public boolean isGrey;
    public String notifyText;
    public String name;
    public String subName;
    public String iconImg;
    public String backImg;
    public String textColor;
    public String subNameColor;
    public String backColor;
    public int radius;
    public int prefixFontSize;
    public int nameFontSize;
    public int subNameFontSize;
    public String subNamePrefix;

    public String displayType;
}
