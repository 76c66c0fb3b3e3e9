/*
 * Plain data holder for one member-page tab. @Keep keeps its public field names through code
 * shrinking. The fields carry titles, subtitles, icons, background images and their selected-state
 * variants, font sizes, colours and themes, render type, target URL and tracking info.
 */
package com.alibaba.wireless.valdenor.v2.tab;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;

@Keep
public class MemberTab {
    public String backImage;
    public String backImageSelected;
    public String bgImageUrl;
    public String icon;
    public String iconImageUrl;
    public String iconSelected;
    /**
     * Untyped, so a reader must check its runtime type before use.
     */
    public Object items;
    public boolean isRedPoint;
    public boolean isTodayRecommend;
    public String pageName;
    public String renderType;
    public String resourceId;
    /**
     * Left as raw JSON rather than parsed into tab objects.
     */
    public JSONArray secondTabs;
    public String selectedIconImageUrl;
    public String selectedSubTitleColor;
    public int selectedSubTitleFontSize;
    public String selectedSubTitleFontTheme;
    public String selectedTitleColor;
    public int selectedTitleFontSize;
    public String selectedTitleFontTheme;
    public String slectedBgImageUrl;
    public String subTitle;
    public String subTitleColor;
    public int subTitleFontSize;
    public String subTitleFontTheme;
    public String tabBgImageUrl;
    public String tabImageUrl;
    public TrackInfoDo trackInfo;
    public String title;
    public String titleColor;
    public int titleFontSize;
    public String titleFontTheme;
    public String type;
    public String url;
    /**
     * Starts false; the other booleans and the font sizes default to false and 0.
     */
    public boolean selected = false;
}
