/*
 * Models one filter option as a three-level tree: the top item carries text, code, value,
 * selection flags, two image strings, tracking data and a list of Filterlev2 children, and each
 * Filterlev2 may hold Filterlev3 leaves. Every accessor follows one pattern: it reads its class's
 * static $surgeonFlag and asks InstrumentAPI.support whether that hook handles the accessor's
 * string id. If so, it hands the receiver, plus the new value for setters, to surgeon$dispatch and
 * returns; otherwise it reads or writes the field directly. Because the data fields are public,
 * code that touches them directly skips that dispatch step.
 */
package com.alibaba.wireless.home.findfactory.findfactoryhomefilter.dao;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

/**
 * Ids come in pairs, odd for the read and the next even number for the write: trackInfo uses 1 and
 * 2, textTagChecked 3 and 4, and so on up to items with 25 and 26, so this class uses 26 ids.
 */
public class FindFactoryHomeFiltrItemPOJO {
    public boolean areaSelect;
    public String code;
    public String desc;
    public boolean imgTagChecked;
    public boolean isHot;
    /**
     * Second level of the tree; it stays null until assigned, and both accessors pass the list
     * reference itself rather than a copy.
     */
    public List<Filterlev2> items;
    public String selectImg;
    public String sourceCode;
    public boolean textTagChecked;
    public FindFactoryHomeFilterTrackInfo trackInfo;
    public String type;
    public String unSelectImg;
    /**
     * Shared by all instances of this outer class only; each nested class has its own hook, so the
     * same id, such as "1", names a different accessor in each class.
     */
    private static transient ISurgeon $surgeonFlag;
    public String value;

    /**
     * Middle level of the tree, with its own id pairs: gridTagChecked 1 and 2, provinceChecked 3
     * and 4, code 5 and 6, value 7 and 8, desc 9 and 10, items 11 and 12.
     */
    public static class Filterlev2 {
        private static transient ISurgeon $surgeonFlag;
        public String code;
        public String desc;
        public boolean gridTagChecked;
        /**
         * Third-level entries under this node; null unless assigned, with no check for empty or
         * duplicate entries.
         */
        public List<Filterlev3> items;
        public boolean provinceChecked;
        public String value;

        public String getCode() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "5")) {
                return (String) iSurgeon.surgeon$dispatch("5", new Object[]{this});
            }
            return this.code;
        }

        public String getDesc() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "9")) {
                return (String) iSurgeon.surgeon$dispatch("9", new Object[]{this});
            }
            return this.desc;
        }

        /**
         * The dispatch result is cast to a raw List, so the element type is not checked when this
         * getter returns.
         */
        public List<Filterlev3> getItems() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "11")) {
                return (List) iSurgeon.surgeon$dispatch("11", new Object[]{this});
            }
            return this.items;
        }

        public String getValue() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "7")) {
                return (String) iSurgeon.surgeon$dispatch("7", new Object[]{this});
            }
            return this.value;
        }

        public boolean isGridTagChecked() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                // The dispatch result is unboxed, so the hook must return a non-null Boolean for
                // this id; null throws NullPointerException and another type throws
                // ClassCastException.
                return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
            }
            return this.gridTagChecked;
        }

        public boolean isProvinceChecked() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "3")) {
                return ((Boolean) iSurgeon.surgeon$dispatch("3", new Object[]{this})).booleanValue();
            }
            return this.provinceChecked;
        }

        public void setCode(String code) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "6")) {
                // The early return means that when the hook handles id 6, this method leaves the
                // field untouched and the hook alone decides what is stored.
                iSurgeon.surgeon$dispatch("6", new Object[]{this, code});
                return;
            }
            this.code = code;
        }

        public void setDesc(String desc) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "10")) {
                iSurgeon.surgeon$dispatch("10", new Object[]{this, desc});
                return;
            }
            this.desc = desc;
        }

        public void setGridTagChecked(boolean gridTagChecked) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "2")) {
                // The primitive is boxed because dispatch takes an Object array holding the
                // receiver followed by the arguments.
                iSurgeon.surgeon$dispatch("2", new Object[]{this, Boolean.valueOf(gridTagChecked)});
                return;
            }
            this.gridTagChecked = gridTagChecked;
        }

        /**
         * Stores the given list by reference; existing Filterlev3 entries are replaced, not
         * merged.
         */
        public void setItems(List<Filterlev3> items) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "12")) {
                iSurgeon.surgeon$dispatch("12", new Object[]{this, items});
                return;
            }
            this.items = items;
        }

        public void setProvinceChecked(boolean provinceChecked) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "4")) {
                iSurgeon.surgeon$dispatch("4", new Object[]{this, Boolean.valueOf(provinceChecked)});
                return;
            }
            this.provinceChecked = provinceChecked;
        }

        public void setValue(String value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "8")) {
                iSurgeon.surgeon$dispatch("8", new Object[]{this, value});
                return;
            }
            this.value = value;
        }
    }

    /**
     * Leaf level of the tree with no children; ids run cityChecked 1 and 2, code 3 and 4, desc 5
     * and 6.
     */
    public static class Filterlev3 {
        private static transient ISurgeon $surgeonFlag;
        public boolean cityChecked;
        public String code;
        public String desc;

        public String getCode() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "3")) {
                return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this});
            }
            return this.code;
        }

        public String getDesc() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "5")) {
                return (String) iSurgeon.surgeon$dispatch("5", new Object[]{this});
            }
            return this.desc;
        }

        /**
         * Returns the leaf's selection flag, or the hook's Boolean for id 1, which must not be
         * null because it is unboxed.
         */
        public boolean isCityChecked() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
            }
            return this.cityChecked;
        }

        /**
         * Without the hook, the flag is written straight to the field; no parent node is told
         * about the change.
         */
        public void setCityChecked(boolean cityChecked) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "2")) {
                iSurgeon.surgeon$dispatch("2", new Object[]{this, Boolean.valueOf(cityChecked)});
                return;
            }
            this.cityChecked = cityChecked;
        }

        public void setCode(String code) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "4")) {
                iSurgeon.surgeon$dispatch("4", new Object[]{this, code});
                return;
            }
            this.code = code;
        }

        public void setDesc(String desc) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "6")) {
                iSurgeon.surgeon$dispatch("6", new Object[]{this, desc});
                return;
            }
            this.desc = desc;
        }
    }

    /**
     * Under id 13 the read goes to the hook; otherwise the public code field is returned, null if
     * never assigned.
     */
    public String getCode() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            return (String) iSurgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return this.code;
    }

    public String getDesc() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "17")) {
            return (String) iSurgeon.surgeon$dispatch("17", new Object[]{this});
        }
        return this.desc;
    }

    /**
     * Returns the stored Filterlev2 list itself, so edits made through it change this item's tree;
     * null until setItems or a direct field write supplies one.
     */
    public List<Filterlev2> getItems() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "25")) {
            return (List) iSurgeon.surgeon$dispatch("25", new Object[]{this});
        }
        return this.items;
    }

    public String getSelectImg() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "19")) {
            return (String) iSurgeon.surgeon$dispatch("19", new Object[]{this});
        }
        return this.selectImg;
    }

    public String getSourceCode() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            return (String) iSurgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return this.sourceCode;
    }

    /**
     * Returns the tracking object as stored; its contents are not read or checked here.
     */
    public FindFactoryHomeFilterTrackInfo getTrackInfo() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (FindFactoryHomeFilterTrackInfo) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.trackInfo;
    }

    public String getType() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return (String) iSurgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return this.type;
    }

    public String getUnSelectImg() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "21")) {
            return (String) iSurgeon.surgeon$dispatch("21", new Object[]{this});
        }
        return this.unSelectImg;
    }

    public String getValue() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "15")) {
            return (String) iSurgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return this.value;
    }

    /**
     * Same unboxing rule as the other flags: the hook's result for id 7 must be a non-null
     * Boolean.
     */
    public boolean isAreaSelect() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("7", new Object[]{this})).booleanValue();
        }
        return this.areaSelect;
    }

    /**
     * Reads the field named isHot; its writer is setHot, so the pair uses ids 23 and 24 even
     * though the method names differ.
     */
    public boolean isHot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "23")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("23", new Object[]{this})).booleanValue();
        }
        return this.isHot;
    }

    public boolean isImgTagChecked() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("5", new Object[]{this})).booleanValue();
        }
        return this.imgTagChecked;
    }

    public boolean isTextTagChecked() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("3", new Object[]{this})).booleanValue();
        }
        return this.textTagChecked;
    }

    public void setAreaSelect(boolean areaSelect) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, Boolean.valueOf(areaSelect)});
            return;
        }
        this.areaSelect = areaSelect;
    }

    public void setCode(String code) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            iSurgeon.surgeon$dispatch("14", new Object[]{this, code});
            return;
        }
        this.code = code;
    }

    public void setDesc(String desc) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "18")) {
            iSurgeon.surgeon$dispatch("18", new Object[]{this, desc});
            return;
        }
        this.desc = desc;
    }

    /**
     * The parameter is named hot but is written to the field isHot, the same field isHot() reads.
     */
    public void setHot(boolean hot) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "24")) {
            iSurgeon.surgeon$dispatch("24", new Object[]{this, Boolean.valueOf(hot)});
            return;
        }
        this.isHot = hot;
    }

    public void setImgTagChecked(boolean imgTagChecked) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, Boolean.valueOf(imgTagChecked)});
            return;
        }
        this.imgTagChecked = imgTagChecked;
    }

    /**
     * Replaces the whole child list by reference; earlier Filterlev2 nodes are neither merged nor
     * copied.
     */
    public void setItems(List<Filterlev2> items) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "26")) {
            iSurgeon.surgeon$dispatch("26", new Object[]{this, items});
            return;
        }
        this.items = items;
    }

    public void setSelectImg(String selectImg) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "20")) {
            iSurgeon.surgeon$dispatch("20", new Object[]{this, selectImg});
            return;
        }
        this.selectImg = selectImg;
    }

    public void setSourceCode(String sourceCode) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{this, sourceCode});
            return;
        }
        this.sourceCode = sourceCode;
    }

    public void setTextTagChecked(boolean textTagChecked) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, Boolean.valueOf(textTagChecked)});
            return;
        }
        this.textTagChecked = textTagChecked;
    }

    /**
     * Under id 2 the hook receives the receiver and the new track object; otherwise the reference
     * is stored as given, null included.
     */
    public void setTrackInfo(FindFactoryHomeFilterTrackInfo trackInfo) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, trackInfo});
            return;
        }
        this.trackInfo = trackInfo;
    }

    public void setType(String type) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, type});
            return;
        }
        this.type = type;
    }

    public void setUnSelectImg(String unSelectImg) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "22")) {
            iSurgeon.surgeon$dispatch("22", new Object[]{this, unSelectImg});
            return;
        }
        this.unSelectImg = unSelectImg;
    }

    /**
     * Last of the 13 pairs; a new accessor in this class needs an id not already used here,
     * because support and dispatch receive only that string and the arguments to identify the
     * call.
     */
    public void setValue(String value) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "16")) {
            iSurgeon.surgeon$dispatch("16", new Object[]{this, value});
            return;
        }
        this.value = value;
    }
}
