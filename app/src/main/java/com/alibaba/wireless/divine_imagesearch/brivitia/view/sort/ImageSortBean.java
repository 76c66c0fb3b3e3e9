/*
 * Holds one entry's title and its styling for a normal and a selected state, plus a selected-state
 * icon URL, the sortType, renderType, type, url and pageName strings, and four boolean flags.
 * Colors and font sizes are kept as raw strings; nothing here parses them, so callers must. Each
 * accessor takes the same route: if InstrumentAPI reports that the static $surgeonFlag hook
 * supports the method's key, the call goes to surgeon$dispatch and the field is skipped; otherwise
 * the field is read or written directly. Keys run from "1" to "34", one per method, with none
 * repeated.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.sort;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class ImageSortBean {

    /**
     * Static, so one hook serves every instance; each accessor copies it into a local first and
     * uses that same local for both the support check and the dispatch.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Null until setPageName runs; like every String field here, it is stored exactly as given,
     * with no trimming or checks.
     */
    @Nullable
    private String pageName;

    /**
     * The only flag that starts true, so isCanSwitchMultiColumn returns true on a new bean until
     * setCanSwitchMultiColumn(false) runs without the hook.
     */
    private boolean canSwitchMultiColumn = true;

    /**
     * Starts false, and setSelected is the only method that writes it; no code here uses it to
     * choose between the normal and selected style fields, so callers make that choice.
     */
    private boolean selected = false;

    @Nullable
    public String getPageName() {
        ISurgeon surgeon = $surgeonFlag;
        // The key appears twice, once in support and once in dispatch, and both must be edited
        // together so the check and the call agree.
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return pageName;
    }

    /**
     * renderType, type and sortType are three independent strings; setting one never changes the
     * others.
     */
    @Nullable
    private String renderType;

    @Nullable
    public String getRenderType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return renderType;
    }

    /**
     * Only the selected state has an icon URL field; this class has no unselected counterpart.
     */
    @Nullable
    private String selectedIconImageUrl;

    @Nullable
    public String getSelectedIconImageUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return selectedIconImageUrl;
    }

    /**
     * The color is kept as text and never validated here, so a malformed value only causes trouble
     * where a caller parses it.
     */
    @Nullable
    private String selectedTitleColor;

    @Nullable
    public String getSelectedTitleColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return selectedTitleColor;
    }

    /**
     * A size held as a String, not a number: a value such as "14" stays text until a caller
     * converts it.
     */
    @Nullable
    private String selectedTitleFontSize;

    @Nullable
    public String getSelectedTitleFontSize() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (String) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return selectedTitleFontSize;
    }

    /**
     * Independent of titleFontTheme: if this stays null, getSelectedTitleFontTheme returns null
     * and does not fall back to the normal-state value.
     */
    @Nullable
    private String selectedTitleFontTheme;

    @Nullable
    public String getSelectedTitleFontTheme() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (String) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return selectedTitleFontTheme;
    }

    @Nullable
    private String sortType;

    @Nullable
    public String getSortType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (String) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        return sortType;
    }

    @Nullable
    private String title;

    @Nullable
    public String getTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (String) surgeon.surgeon$dispatch("19", new Object[]{this});
        }
        return title;
    }

    /**
     * The normal-state color; each normal/selected pair is set and read separately, so updating
     * one half leaves the other as it was.
     */
    @Nullable
    private String titleColor;

    @Nullable
    public String getTitleColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            return (String) surgeon.surgeon$dispatch("21", new Object[]{this});
        }
        return titleColor;
    }

    @Nullable
    private String titleFontSize;

    @Nullable
    public String getTitleFontSize() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            return (String) surgeon.surgeon$dispatch("23", new Object[]{this});
        }
        return titleFontSize;
    }

    @Nullable
    private String titleFontTheme;

    @Nullable
    public String getTitleFontTheme() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            return (String) surgeon.surgeon$dispatch("25", new Object[]{this});
        }
        return titleFontTheme;
    }

    @Nullable
    private String type;

    @Nullable
    public String getType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            return (String) surgeon.surgeon$dispatch("27", new Object[]{this});
        }
        return type;
    }

    /**
     * Stored verbatim, since setUrl does no encoding or format check, and an empty string is kept
     * as-is rather than turned into null.
     */
    @Nullable
    private String url;

    @Nullable
    public String getUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "29")) {
            return (String) surgeon.surgeon$dispatch("29", new Object[]{this});
        }
        return url;
    }

    public boolean isCanSwitchMultiColumn() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // The dispatched Object is cast to Boolean and auto-unboxed, so the hook must return a
            // non-null Boolean or this line throws NullPointerException.
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return canSwitchMultiColumn;
    }

    /**
     * Starts false, the opposite default to canSwitchMultiColumn, so isCanSwitchTrend reports
     * false until setCanSwitchTrend(true) runs without the hook.
     */
    private boolean canSwitchTrend = false;

    public boolean isCanSwitchTrend() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "31")) {
            return (Boolean) surgeon.surgeon$dispatch("31", new Object[]{this});
        }
        return canSwitchTrend;
    }

    /**
     * Starts false; setExposed is the only method that writes it and isExposed the only one that
     * reads it.
     */
    private boolean exposed = false;

    public boolean isExposed() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "33")) {
            return (Boolean) surgeon.surgeon$dispatch("33", new Object[]{this});
        }
        return exposed;
    }

    public boolean isSelected() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return selected;
    }

    public void setCanSwitchMultiColumn(boolean canSwitchMultiColumn) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // Boolean.valueOf boxes the flag because dispatch takes an Object array; the return
            // right after means the field keeps its old value whenever the hook handles the call.
            surgeon.surgeon$dispatch("2", new Object[]{this, Boolean.valueOf(canSwitchMultiColumn)});
            return;
        }
        this.canSwitchMultiColumn = canSwitchMultiColumn;
    }

    public void setCanSwitchTrend(boolean canSwitchTrend) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "32")) {
            surgeon.surgeon$dispatch("32", new Object[]{this, Boolean.valueOf(canSwitchTrend)});
            return;
        }
        this.canSwitchTrend = canSwitchTrend;
    }

    public void setExposed(boolean exposed) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "34")) {
            surgeon.surgeon$dispatch("34", new Object[]{this, Boolean.valueOf(exposed)});
            return;
        }
        this.exposed = exposed;
    }

    public void setPageName(@Nullable String pageName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            // When the hook handles key "4", this return skips the assignment, so a later
            // getPageName that is not dispatched still sees the previous value.
            surgeon.surgeon$dispatch("4", new Object[]{this, pageName});
            return;
        }
        this.pageName = pageName;
    }

    public void setRenderType(@Nullable String renderType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, renderType});
            return;
        }
        this.renderType = renderType;
    }

    public void setSelected(boolean selected) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, Boolean.valueOf(selected)});
            return;
        }
        // Setting the same value twice has no further effect, because the assignment has no side
        // effects and notifies no one.
        this.selected = selected;
    }

    public void setSelectedIconImageUrl(@Nullable String selectedIconImageUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, selectedIconImageUrl});
            return;
        }
        this.selectedIconImageUrl = selectedIconImageUrl;
    }

    public void setSelectedTitleColor(@Nullable String selectedTitleColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, selectedTitleColor});
            return;
        }
        this.selectedTitleColor = selectedTitleColor;
    }

    public void setSelectedTitleFontSize(@Nullable String selectedTitleFontSize) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, selectedTitleFontSize});
            return;
        }
        this.selectedTitleFontSize = selectedTitleFontSize;
    }

    public void setSelectedTitleFontTheme(@Nullable String selectedTitleFontTheme) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, selectedTitleFontTheme});
            return;
        }
        this.selectedTitleFontTheme = selectedTitleFontTheme;
    }

    public void setSortType(@Nullable String sortType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            // Like every setter here, this accepts null and stores it, so a later getSortType
            // returns null; no default value is restored.
            surgeon.surgeon$dispatch("18", new Object[]{this, sortType});
            return;
        }
        this.sortType = sortType;
    }

    public void setTitle(@Nullable String title) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, title});
            return;
        }
        this.title = title;
    }

    public void setTitleColor(@Nullable String titleColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this, titleColor});
            return;
        }
        this.titleColor = titleColor;
    }

    public void setTitleFontSize(@Nullable String titleFontSize) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this, titleFontSize});
            return;
        }
        this.titleFontSize = titleFontSize;
    }

    public void setTitleFontTheme(@Nullable String titleFontTheme) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            surgeon.surgeon$dispatch("26", new Object[]{this, titleFontTheme});
            return;
        }
        this.titleFontTheme = titleFontTheme;
    }

    public void setType(@Nullable String type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            surgeon.surgeon$dispatch("28", new Object[]{this, type});
            return;
        }
        this.type = type;
    }

    public void setUrl(@Nullable String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "30")) {
            surgeon.surgeon$dispatch("30", new Object[]{this, url});
            return;
        }
        this.url = url;
    }
}
