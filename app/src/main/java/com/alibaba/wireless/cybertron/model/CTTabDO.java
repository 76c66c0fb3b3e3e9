/*
 * Describes one tab as plain public fields with no behavior: title and subtitle text with separate
 * normal and selected fonts, sizes and colors, icons and background images, the target type, url
 * and render type, optional second-level tabs and tracking info.
 */
package com.alibaba.wireless.cybertron.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;

public class CTTabDO {
    public String title;
    /**
     * Font sizes are ints, so they read as 0 until assigned.
     */
    public int selectedTitleFontSize;
    public int subTitleFontSize;
    public int titleFontSize;
    public String subTitle;
    public String icon;
    public String titleFontTheme;
    public String subTitleFontTheme;
    public String selectedTitleColor;
    public String selectedSubTitleColor;
    public String selectedTitleFontTheme;
    public String selectedSubTitleFontTheme;
    public String type;
    public String url;
    public String renderType;
    /**
     * Declared as Object, so readers must check the actual runtime type before using it.
     */
    public Object items;
    public String backImage;
    public String backImageSelected;
    public String tabImageUrl;
    public String subTitleColor;
    public String iconSelected;
    public int selectedSubTitleFontSize;
    public String titleColor;
    public boolean isRedPoint; //是否显示红点

    public boolean selected;
    public JSONArray secondTabs;
    public String pageName;

    public String iconImageUrl;
    public String selectedIconImageUrl;//选中态整个栏目icon

    public String bgImageUrl;
    public String slectedBgImageUrl;//选中态背景图

    public String resourceId;
    public TrackInfoDo trackInfo;

    public boolean isTodayRecommend;


}
