/*
 * Holds the display settings of one tab as plain mutable fields: its texts, colours, font
 * settings, target url, render type, selection state and tracking data. Every getter and setter
 * first asks InstrumentAPI.support whether the shared static $surgeonFlag handles its string key.
 * If so, the call and its arguments go to surgeon$dispatch and the field is neither read nor
 * written. Otherwise the field is read or assigned directly. No method validates or converts
 * values, so nulls pass through unchanged.
 */
package com.alibaba.wireless.newsearch.result.repository.dto;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;

public class TabItemBean {
    /**
     * Static, so one value serves every instance even though the accessors reach it through this.
     * Keys "1" to "34" are each used by exactly one accessor in this class.
     */
    private transient static ISurgeon $surgeonFlag;

    private String floatingText;


    private String floatingTextType;

    private String title;

    private String type;

    private String pageName;

    private String url;

    private String titleColor;

    private String selectedTitleColor;

    private String selectedTitleFontWeight;

    private String verticalProductFlag;

    private String titleFontTheme;

    /**
     * Boxed, so it stays null until set, whereas the selected-state size is held as a String.
     */
    private Integer titleFontSize;

    private String selectedTitleFontSize;

    private String renderType;

    /**
     * Starts false, so a tab counts as unselected until setSelected(true) assigns it.
     */
    private boolean selected = false;

    private String selectedIconImageUrl;

    /**
     * Held by reference exactly as passed to setTrackInfo; no copy is made on the way in or out.
     */
    private TrackInfoDo trackInfo;

    /**
     * Each getter uses an odd key and its setter the next even one, here "23" and "24". The
     * dispatched Object is cast to the getter's return type, so a result of another type raises
     * ClassCastException.
     */
    public String getFloatingText() {
        if (InstrumentAPI.support(this.$surgeonFlag, "23")) {
            return (String) this.$surgeonFlag.surgeon$dispatch("23", new Object[]{this});
        }
        return floatingText;
    }

    public String getFloatingTextType() {
        if (InstrumentAPI.support(this.$surgeonFlag, "1")) {
            return (String) this.$surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return floatingTextType;
    }

    public String getPageName() {
        if (InstrumentAPI.support(this.$surgeonFlag, "7")) {
            return (String) this.$surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return pageName;
    }

    public String getRenderType() {
        if (InstrumentAPI.support(this.$surgeonFlag, "27")) {
            return (String) this.$surgeonFlag.surgeon$dispatch("27", new Object[]{this});
        }
        return renderType;
    }

    /**
     * The dispatched Object is cast to Boolean and unboxed, so a null result throws
     * NullPointerException rather than falling back to the field.
     */
    public boolean getSelected() {
        if (InstrumentAPI.support(this.$surgeonFlag, "29")) {
            return ((Boolean) this.$surgeonFlag.surgeon$dispatch("29", new Object[]{this})).booleanValue();
        }
        return selected;
    }

    public String getSelectedIconImageUrl() {
        if (InstrumentAPI.support(this.$surgeonFlag, "31")) {
            return (String) this.$surgeonFlag.surgeon$dispatch("31", new Object[]{this});
        }
        return selectedIconImageUrl;
    }

    public String getSelectedTitleColor() {
        if (InstrumentAPI.support(this.$surgeonFlag, "11")) {
            return (String) this.$surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        }
        return selectedTitleColor;
    }

    /**
     * Returns the raw String given to setSelectedTitleFontSize; no parsing into a number happens
     * here.
     */
    public String getSelectedTitleFontSize() {
        if (InstrumentAPI.support(this.$surgeonFlag, "19")) {
            return (String) this.$surgeonFlag.surgeon$dispatch("19", new Object[]{this});
        }
        return selectedTitleFontSize;
    }

    public String getSelectedTitleFontWeight() {
        if (InstrumentAPI.support(this.$surgeonFlag, "13")) {
            return (String) this.$surgeonFlag.surgeon$dispatch("13", new Object[]{this});
        }
        return selectedTitleFontWeight;
    }

    public String getTitle() {
        if (InstrumentAPI.support(this.$surgeonFlag, "3")) {
            return (String) this.$surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return title;
    }

    public String getTitleColor() {
        if (InstrumentAPI.support(this.$surgeonFlag, "17")) {
            return (String) this.$surgeonFlag.surgeon$dispatch("17", new Object[]{this});
        }
        return titleColor;
    }

    /**
     * May return null when no size was set, so a caller unboxing it to int must check first.
     */
    public Integer getTitleFontSize() {
        if (InstrumentAPI.support(this.$surgeonFlag, "21")) {
            return (Integer) this.$surgeonFlag.surgeon$dispatch("21", new Object[]{this});
        }
        return titleFontSize;
    }

    public String getTitleFontTheme() {
        if (InstrumentAPI.support(this.$surgeonFlag, "25")) {
            return (String) this.$surgeonFlag.surgeon$dispatch("25", new Object[]{this});
        }
        return titleFontTheme;
    }

    /**
     * Returns the stored object itself, so changes a caller makes to it are seen through this bean
     * as well.
     */
    public TrackInfoDo getTrackInfo() {
        if (InstrumentAPI.support(this.$surgeonFlag, "33")) {
            return (TrackInfoDo) this.$surgeonFlag.surgeon$dispatch("33", new Object[]{this});
        }
        return trackInfo;
    }

    public String getType() {
        if (InstrumentAPI.support(this.$surgeonFlag, "5")) {
            return (String) this.$surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return type;
    }

    public String getUrl() {
        if (InstrumentAPI.support(this.$surgeonFlag, "9")) {
            return (String) this.$surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        return url;
    }

    public String getVerticalProductFlag() {
        if (InstrumentAPI.support(this.$surgeonFlag, "15")) {
            return (String) this.$surgeonFlag.surgeon$dispatch("15", new Object[]{this});
        }
        return verticalProductFlag;
    }

    /**
     * When the key is handled, the method returns straight after surgeon$dispatch and does not
     * assign floatingText itself.
     */
    public void setFloatingText(String str) {
        if (InstrumentAPI.support(this.$surgeonFlag, "24")) {
            this.$surgeonFlag.surgeon$dispatch("24", new Object[]{this, str});
            return;
        }
        this.floatingText = str;
    }

    public void setFloatingTextType(String str) {
        if (InstrumentAPI.support(this.$surgeonFlag, "2")) {
            this.$surgeonFlag.surgeon$dispatch("2", new Object[]{this, str});
            return;
        }
        this.floatingTextType = str;
    }

    public void setPageName(String str) {
        if (InstrumentAPI.support(this.$surgeonFlag, "8")) {
            this.$surgeonFlag.surgeon$dispatch("8", new Object[]{this, str});
            return;
        }
        this.pageName = str;
    }

    public void setRenderType(String str) {
        if (InstrumentAPI.support(this.$surgeonFlag, "28")) {
            this.$surgeonFlag.surgeon$dispatch("28", new Object[]{this, str});
            return;
        }
        this.renderType = str;
    }

    /**
     * The primitive is boxed with Boolean.valueOf so it fits the Object[] handed to
     * surgeon$dispatch.
     */
    public void setSelected(boolean z) {
        if (InstrumentAPI.support(this.$surgeonFlag, "30")) {
            this.$surgeonFlag.surgeon$dispatch("30", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        this.selected = z;
    }

    public void setSelectedIconImageUrl(String str) {
        if (InstrumentAPI.support(this.$surgeonFlag, "32")) {
            this.$surgeonFlag.surgeon$dispatch("32", new Object[]{this, str});
            return;
        }
        this.selectedIconImageUrl = str;
    }

    public void setSelectedTitleColor(String str) {
        if (InstrumentAPI.support(this.$surgeonFlag, "12")) {
            this.$surgeonFlag.surgeon$dispatch("12", new Object[]{this, str});
            return;
        }
        this.selectedTitleColor = str;
    }

    public void setSelectedTitleFontSize(String str) {
        if (InstrumentAPI.support(this.$surgeonFlag, "20")) {
            this.$surgeonFlag.surgeon$dispatch("20", new Object[]{this, str});
            return;
        }
        this.selectedTitleFontSize = str;
    }

    public void setSelectedTitleFontWeight(String str) {
        if (InstrumentAPI.support(this.$surgeonFlag, "14")) {
            this.$surgeonFlag.surgeon$dispatch("14", new Object[]{this, str});
            return;
        }
        this.selectedTitleFontWeight = str;
    }

    public void setTitle(String str) {
        if (InstrumentAPI.support(this.$surgeonFlag, "4")) {
            this.$surgeonFlag.surgeon$dispatch("4", new Object[]{this, str});
            return;
        }
        this.title = str;
    }

    public void setTitleColor(String str) {
        if (InstrumentAPI.support(this.$surgeonFlag, "18")) {
            this.$surgeonFlag.surgeon$dispatch("18", new Object[]{this, str});
            return;
        }
        this.titleColor = str;
    }

    /**
     * Accepts null, after which getTitleFontSize returns null again.
     */
    public void setTitleFontSize(Integer num) {
        if (InstrumentAPI.support(this.$surgeonFlag, "22")) {
            this.$surgeonFlag.surgeon$dispatch("22", new Object[]{this, num});
            return;
        }
        this.titleFontSize = num;
    }

    public void setTitleFontTheme(String str) {
        if (InstrumentAPI.support(this.$surgeonFlag, "26")) {
            this.$surgeonFlag.surgeon$dispatch("26", new Object[]{this, str});
            return;
        }
        this.titleFontTheme = str;
    }

    /**
     * Keeps the reference passed in, so a later change to that TrackInfoDo shows through
     * getTrackInfo.
     */
    public void setTrackInfo(TrackInfoDo trackInfoDo) {
        if (InstrumentAPI.support(this.$surgeonFlag, "34")) {
            this.$surgeonFlag.surgeon$dispatch("34", new Object[]{this, trackInfoDo});
            return;
        }
        this.trackInfo = trackInfoDo;
    }

    public void setType(String str) {
        if (InstrumentAPI.support(this.$surgeonFlag, "6")) {
            this.$surgeonFlag.surgeon$dispatch("6", new Object[]{this, str});
            return;
        }
        this.type = str;
    }

    public void setUrl(String str) {
        if (InstrumentAPI.support(this.$surgeonFlag, "10")) {
            this.$surgeonFlag.surgeon$dispatch("10", new Object[]{this, str});
            return;
        }
        this.url = str;
    }

    /**
     * Follows the same odd/even pairing as the other sixteen fields: the getter uses "15" and this
     * setter "16".
     */
    public void setVerticalProductFlag(String str) {
        if (InstrumentAPI.support(this.$surgeonFlag, "16")) {
            this.$surgeonFlag.surgeon$dispatch("16", new Object[]{this, str});
            return;
        }
        this.verticalProductFlag = str;
    }
}
