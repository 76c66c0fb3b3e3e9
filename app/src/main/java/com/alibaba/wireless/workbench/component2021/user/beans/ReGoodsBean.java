/*
 * Holds a goods-list payload as a tree of mutable holders: a root with a trace id, a static card
 * block, a list of items, debug strings and four double-underscore string fields. Each ItemDTO and
 * the StaticDataDTO carries its own TrackInfoDTO, which leads to a UiTrackInfoDTO and then to a
 * ClickDTO wrapping a JSONObject. Every getter and setter first asks its own class's hook whether
 * the method's string id is supported; if so, the hook's dispatch result is used and the plain
 * field access is skipped. No constructor is declared, so every field starts null until its setter
 * runs, and no value is checked, copied or defaulted.
 */
package com.alibaba.wireless.workbench.component2021.user.beans;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

/**
 * Root of the tree; callers walk from here into getStaticData() and getItem(), and each nested
 * class below is reached only through these references.
 */
public class ReGoodsBean {
    // Hot-patch hook: when it supports a method id, the call is dispatched to it instead of running the body
    private static transient ISurgeon $surgeonFlag;

    /**
     * Stored and returned as given; nothing here reads or generates it.
     */
    private String traceId;
    /**
     * A single nested block, separate from the per-item data in the item list.
     */
    private StaticDataDTO staticData;
    /**
     * These four fields are plain strings with no parsing; any meaning given to their content is
     * up to the code that reads them.
     */
    private String __hasError__;
    private String __isValid__;
    private String __pos__;
    private String __track__;
    /**
     * Null until setItem runs, and an empty list is kept as empty; readers iterating it must
     * handle both cases.
     */
    private List<ItemDTO> item;
    /**
     * Kept only as a list of strings; nothing in this class adds to it.
     */
    private List<String> debugInfo;

    /**
     * The hook gets only the id and an array holding this instance, so the id string is what tells
     * a patch which method was called; changing an id would send calls to a different patched
     * handler.
     */
    public List<String> getDebugInfo() {
        // Getters here use odd ids and each matching setter the next even id, as with 5 here and 6
        // in setDebugInfo.
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "5")) {
            // The cast to List<String> is unchecked, so the elements of whatever the hook returns
            // are not checked here and a wrong element type only fails later when an element is
            // read.
            return (List<String>) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return debugInfo;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show up through getDebugInfo().
     */
    public void setDebugInfo(List<String> debugInfo) {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, debugInfo});
            // This early return means the field is not assigned when the hook handles the call;
            // whether debugInfo changes is then up to the patch.
            return;
        }
        this.debugInfo = debugInfo;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes entries changes this bean's
     * item list.
     */
    public List<ItemDTO> getItem() {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "3")) {
            // An unchecked cast as in getDebugInfo; the elements are assumed to be ItemDTO and are
            // not checked here.
            return (List<ItemDTO>) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return item;
    }

    /**
     * No null or empty check: passing null clears the list and readers then get null back.
     */
    public void setItem(List<ItemDTO> item) {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, item});
            return;
        }
        this.item = item;
    }

    /**
     * Returns the same StaticDataDTO object each time, so edits through the returned object change
     * this bean.
     */
    public StaticDataDTO getStaticData() {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "7")) {
            return (StaticDataDTO) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return staticData;
    }

    /**
     * Replaces the whole block; the old StaticDataDTO, if any, is no longer reachable from this
     * bean.
     */
    public void setStaticData(StaticDataDTO staticData) {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, staticData});
            return;
        }
        this.staticData = staticData;
    }

    /**
     * Uses id 1, the first getter/setter pair of this class.
     */
    public String getTraceId() {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return traceId;
    }

    /**
     * With no hook handling id 2, assigns the argument directly, null included.
     */
    public void setTraceId(String traceId) {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, traceId});
            return;
        }
        this.traceId = traceId;
    }

    /**
     * Returns exactly what was stored; no conversion to a boolean is done.
     */
    public String get__hasError__() {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "9")) {
            return (String) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        return __hasError__;
    }

    /**
     * Any string is accepted, as are null and empty.
     */
    public void set__hasError__(String __hasError__) {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, __hasError__});
            return;
        }
        this.__hasError__ = __hasError__;
    }

    /**
     * Same pattern with ids 11 and 12; the stored text is passed through untouched.
     */
    public String get__isValid__() {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "11")) {
            return (String) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        }
        return __isValid__;
    }

    /**
     * Setter for id 12; when dispatched, the field keeps its previous value unless the patch sets
     * it.
     */
    public void set__isValid__(String __isValid__) {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, __isValid__});
            return;
        }
        this.__isValid__ = __isValid__;
    }

    /**
     * Returned as a string, so a caller needing a number must parse it and handle failures itself.
     */
    public String get__pos__() {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "13")) {
            return (String) $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
        }
        return __pos__;
    }

    /**
     * No range or format check is made on the position string.
     */
    public void set__pos__(String __pos__) {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, __pos__});
            return;
        }
        this.__pos__ = __pos__;
    }

    /**
     * Returns the stored string; nothing in this class builds or reads it.
     */
    public String get__track__() {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "15")) {
            return (String) $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
        }
        return __track__;
    }

    /**
     * Last pair of the root class, ids 15 and 16; a new field pair would need ids not already used
     * in this class.
     */
    public void set__track__(String __track__) {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this, __track__});
            return;
        }
        this.__track__ = __track__;
    }

    /**
     * Holds one card-level block: titles, a card type, a default link and tracking data; its ids
     * start again at 1 because each class has its own hook and id space.
     */
    public static class StaticDataDTO {
        /**
         * A separate hook from the root's: patching a root method does not affect this class, and
         * the same id string names a different method here.
         */
        private static transient ISurgeon $surgeonFlag;

        /**
         * Typed as StaticDataDTO.TrackInfoDTO, which has the same fields as ItemDTO.TrackInfoDTO
         * but is a distinct type, so an instance of one cannot be passed where the other is
         * expected.
         */
        private TrackInfoDTO trackInfo;
        private String cardType;
        private String subTitle;
        private String mainTitle;
        private String defaultLink;

        /**
         * Ids in this class are not in field order: trackInfo uses 1/2, subTitle 3/4, mainTitle
         * 5/6, cardType 7/8 and defaultLink 9/10.
         */
        public TrackInfoDTO getTrackInfo() {
            if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "1")) {
                return (TrackInfoDTO) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            }
            return trackInfo;
        }

        public void setTrackInfo(TrackInfoDTO trackInfo) {
            if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "2")) {
                $surgeonFlag.surgeon$dispatch("2", new Object[]{this, trackInfo});
                return;
            }
            this.trackInfo = trackInfo;
        }

        /**
         * Returns the card type as raw text; nothing here switches on or validates it.
         */
        public String getCardType() {
            if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "7")) {
                return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
            }
            return cardType;
        }

        public void setCardType(String cardType) {
            if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "8")) {
                $surgeonFlag.surgeon$dispatch("8", new Object[]{this, cardType});
                return;
            }
            this.cardType = cardType;
        }

        public String getSubTitle() {
            if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "3")) {
                return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            }
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "4")) {
                $surgeonFlag.surgeon$dispatch("4", new Object[]{this, subTitle});
                return;
            }
            this.subTitle = subTitle;
        }

        public String getMainTitle() {
            if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "5")) {
                return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            }
            return mainTitle;
        }

        public void setMainTitle(String mainTitle) {
            if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "6")) {
                $surgeonFlag.surgeon$dispatch("6", new Object[]{this, mainTitle});
                return;
            }
            this.mainTitle = mainTitle;
        }

        /**
         * The link is kept as an opaque string; no URL parsing or encoding happens here.
         */
        public String getDefaultLink() {
            if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "9")) {
                return (String) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
            }
            return defaultLink;
        }

        /**
         * Setter for id 10, the highest id in this class.
         */
        public void setDefaultLink(String defaultLink) {
            if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "10")) {
                $surgeonFlag.surgeon$dispatch("10", new Object[]{this, defaultLink});
                return;
            }
            this.defaultLink = defaultLink;
        }

        /**
         * Tracking holder for the static block; expoData uses ids 1/2, spmd 3/4 and uiTrackInfo
         * 5/6.
         */
        public static class TrackInfoDTO {
            private static transient ISurgeon $surgeonFlag;

            /**
             * Kept as given; no format is checked.
             */
            private String spmd;
            private String expoData;
            /**
             * The next level down; a null here means getClick() cannot be reached without a null
             * check.
             */
            private UiTrackInfoDTO uiTrackInfo;

            public String getSpmd() {
                if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "3")) {
                    return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
                }
                return spmd;
            }

            public void setSpmd(String spmd) {
                if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "4")) {
                    $surgeonFlag.surgeon$dispatch("4", new Object[]{this, spmd});
                    return;
                }
                this.spmd = spmd;
            }

            /**
             * Returns the stored string unchanged; nothing here splits or decodes it.
             */
            public String getExpoData() {
                if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "1")) {
                    return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                return expoData;
            }

            public void setExpoData(String expoData) {
                if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "2")) {
                    $surgeonFlag.surgeon$dispatch("2", new Object[]{this, expoData});
                    return;
                }
                this.expoData = expoData;
            }

            /**
             * Returns the same nested object, not a copy, so changes made through it are seen by
             * every holder of this TrackInfoDTO.
             */
            public UiTrackInfoDTO getUiTrackInfo() {
                if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "5")) {
                    return (UiTrackInfoDTO) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
                }
                return uiTrackInfo;
            }

            public void setUiTrackInfo(UiTrackInfoDTO uiTrackInfo) {
                if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "6")) {
                    $surgeonFlag.surgeon$dispatch("6", new Object[]{this, uiTrackInfo});
                    return;
                }
                this.uiTrackInfo = uiTrackInfo;
            }

            /**
             * Holds one ClickDTO only; its hook and the ids 1 and 2 are separate from every other
             * class.
             */
            public static class UiTrackInfoDTO {
                private static transient ISurgeon $surgeonFlag;
                /**
                 * Null until setClick runs, so callers chaining to getArgs() must check for null.
                 */
                private ClickDTO click;

                public ClickDTO getClick() {
                    if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "1")) {
                        return (ClickDTO) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    }
                    return click;
                }

                public void setClick(ClickDTO click) {
                    if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "2")) {
                        $surgeonFlag.surgeon$dispatch("2", new Object[]{this, click});
                        return;
                    }
                    this.click = click;
                }

                /**
                 * Innermost holder of the static-block tracking chain, wrapping one fastjson
                 * JSONObject.
                 */
                public static class ClickDTO {
                    private static transient ISurgeon $surgeonFlag;
                    /**
                     * A JSONObject is a mutable map, so the keys and values stay editable by
                     * anyone holding this reference.
                     */
                    private JSONObject args;

                    /**
                     * Returns the stored map itself; putting entries into the result changes this
                     * ClickDTO's args.
                     */
                    public JSONObject getArgs() {
                        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "1")) {
                            return (JSONObject) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                        }
                        return args;
                    }

                    /**
                     * Stores the caller's map by reference; a later change by the caller to that
                     * map also changes these args.
                     */
                    public void setArgs(JSONObject args) {
                        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "2")) {
                            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, args});
                            return;
                        }
                        this.args = args;
                    }
                }
            }
        }
    }

    /**
     * One entry of the root's item list; ids run from 1 to 18 and follow no field order, so a new
     * pair needs ids 19 and 20 or others unused in this class.
     */
    public static class ItemDTO {
        /**
         * This hook belongs to ItemDTO alone; id 1 here names getTrackInfo, not any root method.
         */
        private static transient ISurgeon $surgeonFlag;

        /**
         * All nine fields are strings or the nested TrackInfoDTO; none is parsed or defaulted
         * here.
         */
        private String tag;
        private String pic;
        private String link;
        private String offerId;
        /**
         * Resolves to ItemDTO.TrackInfoDTO, since the nested class of that name inside ItemDTO is
         * found before any other, not StaticDataDTO.TrackInfoDTO.
         */
        private TrackInfoDTO trackInfo;
        /**
         * Kept as text, not a number, so leading zeros or non-digit content pass through
         * unchanged.
         */
        private String skuId;
        /**
         * A count held as a string; arithmetic on it needs parsing, and an empty or non-numeric
         * value would make that parse fail.
         */
        private String skuBuyCnt;
        private String skuLastPayTime;
        /**
         * Also a string; sorting by it as text would put "10" before "9".
         */
        private String collectOrderRankNumber;

        /**
         * Getter for id 11; its setter uses 12, keeping the odd/even pairing used throughout.
         */
        public String getTag() {
            if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "11")) {
                return (String) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
            }
            return tag;
        }

        public void setTag(String tag) {
            if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "12")) {
                $surgeonFlag.surgeon$dispatch("12", new Object[]{this, tag});
                return;
            }
            this.tag = tag;
        }

        public String getPic() {
            if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "9")) {
                return (String) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
            }
            return pic;
        }

        public void setPic(String pic) {
            if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "10")) {
                $surgeonFlag.surgeon$dispatch("10", new Object[]{this, pic});
                return;
            }
            this.pic = pic;
        }

        public String getLink() {
            if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "5")) {
                return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            }
            return link;
        }

        public void setLink(String link) {
            if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "6")) {
                $surgeonFlag.surgeon$dispatch("6", new Object[]{this, link});
                return;
            }
            this.link = link;
        }

        public String getOfferId() {
            if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "7")) {
                return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
            }
            return offerId;
        }

        public void setOfferId(String offerId) {
            if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "8")) {
                $surgeonFlag.surgeon$dispatch("8", new Object[]{this, offerId});
                return;
            }
            this.offerId = offerId;
        }

        /**
         * Id 1 here; a patch for ItemDTO's trackInfo getter is keyed on ItemDTO's hook with this
         * id.
         */
        public TrackInfoDTO getTrackInfo() {
            if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "1")) {
                return (TrackInfoDTO) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            }
            return trackInfo;
        }

        public void setTrackInfo(TrackInfoDTO trackInfo) {
            if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "2")) {
                $surgeonFlag.surgeon$dispatch("2", new Object[]{this, trackInfo});
                return;
            }
            this.trackInfo = trackInfo;
        }

        /**
         * Uses ids 17 and 18, the last pair in this class.
         */
        public String getSkuId() {
            if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "17")) {
                return (String) $surgeonFlag.surgeon$dispatch("17", new Object[]{this});
            }
            return skuId;
        }

        public void setSkuId(String skuId) {
            if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "18")) {
                $surgeonFlag.surgeon$dispatch("18", new Object[]{this, skuId});
                return;
            }
            this.skuId = skuId;
        }

        /**
         * Returns the raw count string; a null means it was never set.
         */
        public String getSkuBuyCnt() {
            if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "15")) {
                return (String) $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
            }
            return skuBuyCnt;
        }

        public void setSkuBuyCnt(String skuBuyCnt) {
            if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "16")) {
                $surgeonFlag.surgeon$dispatch("16", new Object[]{this, skuBuyCnt});
                return;
            }
            this.skuBuyCnt = skuBuyCnt;
        }

        /**
         * Kept as a string, so no time zone or format conversion happens here.
         */
        public String getSkuLastPayTime() {
            if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "13")) {
                return (String) $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
            }
            return skuLastPayTime;
        }

        public void setSkuLastPayTime(String skuLastPayTime) {
            if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "14")) {
                $surgeonFlag.surgeon$dispatch("14", new Object[]{this, skuLastPayTime});
                return;
            }
            this.skuLastPayTime = skuLastPayTime;
        }

        /**
         * Getter for id 3; the rank stays whatever text was stored.
         */
        public String getCollectOrderRankNumber() {
            if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "3")) {
                return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            }
            return collectOrderRankNumber;
        }

        /**
         * No check that the value is numeric or positive.
         */
        public void setCollectOrderRankNumber(String collectOrderRankNumber) {
            if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "4")) {
                $surgeonFlag.surgeon$dispatch("4", new Object[]{this, collectOrderRankNumber});
                return;
            }
            this.collectOrderRankNumber = collectOrderRankNumber;
        }

        /**
         * Same shape and ids as StaticDataDTO.TrackInfoDTO, but a separate class with its own
         * hook, so patching one does not change the other.
         */
        public static class TrackInfoDTO {
            /**
             * Shared by every ItemDTO.TrackInfoDTO instance, since it is static.
             */
            private static transient ISurgeon $surgeonFlag;

            private String spmd;
            private String expoData;
            private UiTrackInfoDTO uiTrackInfo;

            /**
             * Ids match those of the other TrackInfoDTO, spmd at 3/4, yet dispatch goes to this
             * class's own hook.
             */
            public String getSpmd() {
                if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "3")) {
                    return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
                }
                return spmd;
            }

            public void setSpmd(String spmd) {
                if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "4")) {
                    $surgeonFlag.surgeon$dispatch("4", new Object[]{this, spmd});
                    return;
                }
                this.spmd = spmd;
            }

            public String getExpoData() {
                if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "1")) {
                    return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                return expoData;
            }

            public void setExpoData(String expoData) {
                if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "2")) {
                    $surgeonFlag.surgeon$dispatch("2", new Object[]{this, expoData});
                    return;
                }
                this.expoData = expoData;
            }

            /**
             * Returns ItemDTO's own UiTrackInfoDTO type, which cannot be mixed with the static
             * block's one.
             */
            public UiTrackInfoDTO getUiTrackInfo() {
                if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "5")) {
                    return (UiTrackInfoDTO) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
                }
                return uiTrackInfo;
            }

            public void setUiTrackInfo(UiTrackInfoDTO uiTrackInfo) {
                if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "6")) {
                    $surgeonFlag.surgeon$dispatch("6", new Object[]{this, uiTrackInfo});
                    return;
                }
                this.uiTrackInfo = uiTrackInfo;
            }

            /**
             * Per-item copy of the click-wrapper level, with ids 1 and 2 on its own hook.
             */
            public static class UiTrackInfoDTO {
                private static transient ISurgeon $surgeonFlag;
                private ClickDTO click;

                public ClickDTO getClick() {
                    if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "1")) {
                        return (ClickDTO) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    }
                    return click;
                }

                public void setClick(ClickDTO click) {
                    if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "2")) {
                        $surgeonFlag.surgeon$dispatch("2", new Object[]{this, click});
                        return;
                    }
                    this.click = click;
                }

                /**
                 * Innermost holder of the per-item tracking chain; reaching it from the root takes
                 * getItem(), an index, getTrackInfo(), getUiTrackInfo() and getClick(), each of
                 * which may return null.
                 */
                public static class ClickDTO {
                    private static transient ISurgeon $surgeonFlag;
                    private JSONObject args;

                    /**
                     * Returns the stored JSONObject itself, so edits to it persist in this item.
                     */
                    public JSONObject getArgs() {
                        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "1")) {
                            return (JSONObject) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                        }
                        return args;
                    }

                    /**
                     * Stores the given map by reference; passing null removes any args from this
                     * item.
                     */
                    public void setArgs(JSONObject args) {
                        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "2")) {
                            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, args});
                            return;
                        }
                        this.args = args;
                    }
                }
            }
        }
    }
}
