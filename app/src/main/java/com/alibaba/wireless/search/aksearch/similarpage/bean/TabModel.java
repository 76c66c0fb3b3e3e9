package com.alibaba.wireless.search.aksearch.similarpage.bean;

import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;

/**
 * One tab of the same-item search page as the page data gives it: its title and colours, the
 * selected flag and font size as text, and what it opens (type and url).
 */
public class TabModel {
    public String title;
    public String type;
    public String url;
    public String titleColor;
    public String selectedTitleColor;
    public String selectedTitleFontSize;
    /** "true" for the tab shown first. */
    public String selected;
    public TrackInfoDo trackInfo;
}
