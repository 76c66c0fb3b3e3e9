/*
 * A plain data holder for the app-level settings block of an offer response: three boolean flags
 * and two text modes for showing and sorting items, read and written only through its accessors.
 * Every accessor first asks InstrumentAPI.support whether the static $surgeonFlag handles its
 * string key; if it does, the call and its arguments go to surgeon$dispatch and the field is left
 * untouched, otherwise the field is read or written directly. WNOfferContent holds one of these as
 * its appdata.
 */
package com.alibaba.wireless.mellerel.mtop.offer.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WNOfferAppData implements IMTOPDataObject {

    private boolean isDiy;
    private boolean showGap;
    private boolean hasMore;

    private String showType;        // 商品显示方式
    private String sortType;        // 商品排序方式

    /**
     * The boolean is-getter gives the bean property the name diy, matching setDiy below, even
     * though the field itself is named isDiy.
     */
    public boolean isDiy() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return isDiy;
    }

    public boolean isShowGap() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        return showGap;
    }

    public boolean isHasMore() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return hasMore;
    }

    /**
     * When the dispatch branch runs, isDiy keeps its earlier value, which is false for a new
     * object.
     */
    public void setDiy(boolean diy) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, diy});
            return;
        }
        isDiy = diy;
    }

    public String getShowType() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return showType;
    }

    public String getSortType() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (String) $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        }
        return sortType;
    }

    public void setShowGap(boolean showGap) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, showGap});
            return;
        }
        this.showGap = showGap;
    }

    public void setHasMore(boolean hasMore) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, hasMore});
            return;
        }
        this.hasMore = hasMore;
    }

    public void setShowType(String showType) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, showType});
            return;
        }
        this.showType = showType;
    }

    public void setSortType(String sortType) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, sortType});
            return;
        }
        this.sortType = sortType;
    }
    /**
     * Static, so one dispatcher reference is shared by every instance of this class; each method
     * in the class checks it under its own key, from one to ten.
     */
    private static transient ISurgeon $surgeonFlag;
}
