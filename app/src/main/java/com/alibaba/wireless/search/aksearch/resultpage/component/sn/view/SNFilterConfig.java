/*
 * Holds the colors, drawable resource ids and image addresses that style a filter bar, its titles
 * and its pop-up, starting from the defaults set in the field initializers. A caller creates
 * SNFilterConfigBuilder and chains setters that write straight into the single SNFilterConfig the
 * builder owns. It then calls build to get that same object, and view code reads the values
 * through the getters. Every getter and setter first asks InstrumentAPI.support whether its string
 * id is handled for the class-level $surgeonFlag. If it is, surgeon$dispatch answers the call and
 * the field is neither read nor written.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.sn.view;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

public class SNFilterConfig {
    /**
     * Static, so one value decides dispatch for every SNFilterConfig; each getter passes its own
     * id and an Object array holding only this, and the builder has a separate flag, so the same
     * id string there names a different method.
     */
    private transient static ISurgeon $surgeonFlag;
    /**
     * Colors are stored as strings in the #RRGGBB form the defaults use; nothing in this class
     * parses or checks them, so a malformed or null value set through the builder is passed on
     * unchanged to whatever converts it.
     */
    private String filterTextNormalColor = "#666666";

    private String filterTextSelectColor = "#FF4000";

    /**
     * This field and the next are assigned only by their initializers in this file, because no
     * builder method writes them, so their getters return these defaults unless dispatch answers.
     */
    private String filterBackgroundNormalColor = "#f6f6f6";

    private String filterBackgroundSelectColor = "#FFEBE4";

    /**
     * The int fields hold drawable resource ids from R rather than colors; the builder stores any
     * int it is given without checking that it names a drawable.
     */
    private int filterTitleNormalBg = R.drawable.shape_fastener_filter_title_normal_bg;

    private int filterTitleSelectBg = R.drawable.shape_fastener_filter_title_select_bg;

    private int filterTitleHaveChildBg = R.drawable.shape_fastener_filter_title_select_title_bg;

    private int filterPopOnlyTxtNormalBg = R.drawable.shape_pop_fastener_text_normal_bg;

    private int filterPopOnlyTxtSelectBg = R.drawable.shape_pop_fastener_text_select_bg;

    private String filterPopResetBtnTxtColor = "#ffffff";

    private int filterPopResetBtnBg = R.drawable.shape_pop_fastener_reset_btn_bg;

    private String filterPopSureBtnTxtColor = "#ffffff";

    private int filterPopSureBtnBg = R.drawable.shape_pop_fastener_sure_btn_bg;

    private String filterPopItemTxtColor = "#555555";

    private String filterLineColor = "#eeeeee";

    /**
     * The three image fields hold full address strings that the builder replaces as given, with no
     * check that they are well formed.
     */
    private String filterTitleNormalInvTriangleUrl = "https://cdn.example/img/filter-title-normal-inv-triangle.png";

    private String filterTitleHaveChildRegTriangleUrl = "https://cdn.example/img/filter-title-child-reg-triangle.png";

    private String filterTitleHaveChildInvTriangleUrl = "https://cdn.example/img/filter-title-child-inv-triangle.png";

    /**
     * Returns the field unless id "1" is supported for $surgeonFlag; in that case the dispatched
     * Object is cast to String, and a result of another type would fail that cast with
     * ClassCastException.
     */
    public String getFilterTextNormalColor() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return filterTextNormalColor;
    }

    public String getFilterTextSelectColor() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (String) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        return filterTextSelectColor;
    }

    /**
     * Int getters cast the dispatched Object to Integer and unbox it, so a null dispatch result
     * throws NullPointerException instead of returning a value.
     */
    public int getFilterTitleNormalBg() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return filterTitleNormalBg;
    }

    public int getFilterTitleSelectBg() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        return filterTitleSelectBg;
    }

    public int getFilterTitleHaveChildBg() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return filterTitleHaveChildBg;
    }

    /**
     * Same pattern as the other int getters, with id "6"; without dispatch it returns the default
     * pop-up text background drawable id or whatever the builder stored.
     */
    public int getFilterPopOnlyTxtNormalBg() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        }
        return filterPopOnlyTxtNormalBg;
    }

    public int getFilterPopOnlyTxtSelectBg() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return filterPopOnlyTxtSelectBg;
    }

    /**
     * String getters like this one return the stored reference directly, so a null passed to the
     * matching builder setter comes back as null here.
     */
    public String getFilterPopResetBtnTxtColor() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (String) $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
        }
        return filterPopResetBtnTxtColor;
    }

    public int getFilterPopResetBtnBg() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        return filterPopResetBtnBg;
    }

    public String getFilterPopSureBtnTxtColor() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return (String) $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
        }
        return filterPopSureBtnTxtColor;
    }

    /**
     * Returns the sure-button drawable id, set by the builder's setter that uses id "12".
     */
    public int getFilterPopSureBtnBg() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        }
        return filterPopSureBtnBg;
    }

    public String getFilterPopItemTxtColor() {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            return (String) $surgeonFlag.surgeon$dispatch("12", new Object[]{this});
        }
        return filterPopItemTxtColor;
    }

    /**
     * Without dispatch, returns "#eeeeee" unless the builder stored another value.
     */
    public String getFilterLineColor() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return (String) $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
        }
        return filterLineColor;
    }

    /**
     * Getter ids follow the order the getters are declared, not the field order. That is why the
     * two background-color getters declared last take "17" and "18" although their fields sit near
     * the top.
     */
    public String getFilterTitleNormalInvTriangleUrl() {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            return (String) $surgeonFlag.surgeon$dispatch("14", new Object[]{this});
        }
        return filterTitleNormalInvTriangleUrl;
    }

    public String getFilterTitleHaveChildRegTriangleUrl() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            return (String) $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
        }
        return filterTitleHaveChildRegTriangleUrl;
    }

    /**
     * Id "16" here matches the builder's setFilterTitleHaveChildRegTriangleUrl id only by
     * coincidence, because the builder's ids are checked against its own flag.
     */
    public String getFilterTitleHaveChildInvTriangleUrl() {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            return (String) $surgeonFlag.surgeon$dispatch("16", new Object[]{this});
        }
        return filterTitleHaveChildInvTriangleUrl;
    }

    /**
     * With no builder setter for this field, the normal path always returns "#f6f6f6".
     */
    public String getFilterBackgroundNormalColor() {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            return (String) $surgeonFlag.surgeon$dispatch("17", new Object[]{this});
        }
        return filterBackgroundNormalColor;
    }

    /**
     * Likewise fixed at "#FFEBE4" on the normal path.
     */
    public String getFilterBackgroundSelectColor() {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            return (String) $surgeonFlag.surgeon$dispatch("18", new Object[]{this});
        }
        return filterBackgroundSelectColor;
    }

    /**
     * Creating a builder creates exactly one config. Each setter mutates that config in place and
     * returns this, so calls chain.
     */
    public static class SNFilterConfigBuilder {
        private transient static ISurgeon $surgeonFlag;
        /**
         * Owned by this builder and handed out by build; it is never replaced in this file, so
         * every setter on one builder targets the same config.
         */
        private SNFilterConfig snFilterConfig = new SNFilterConfig();

        /**
         * Returns the held instance itself, not a copy. Calling build twice yields the same
         * object, and a setter called after build changes a config that is already in use.
         */
        public SNFilterConfig build() {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return (SNFilterConfig) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            }
            return snFilterConfig;
        }

        /**
         * Assigns the outer class's private field directly, which a nested class may do. When id
         * "2" is supported, dispatch receives this and the argument, and its result, cast to
         * SNFilterConfigBuilder, is returned instead, so a chain continues on whatever object
         * dispatch returns.
         */
        public SNFilterConfigBuilder setFilterTextNormalColor(String filterTextNormalColor) {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                return (SNFilterConfigBuilder) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, filterTextNormalColor});
            }
            snFilterConfig.filterTextNormalColor = filterTextNormalColor;
            return this;
        }

        /**
         * Example with no dispatch active: new
         * SNFilterConfigBuilder().setFilterTextSelectColor("#FF0000").build() gives a config whose
         * getFilterTextSelectColor returns "#FF0000", while getFilterTextNormalColor still returns
         * the default "#666666".
         */
        public SNFilterConfigBuilder setFilterTextSelectColor(String filterTextSelectColor) {
            if (InstrumentAPI.support($surgeonFlag, "3")) {
                return (SNFilterConfigBuilder) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, filterTextSelectColor});
            }
            snFilterConfig.filterTextSelectColor = filterTextSelectColor;
            return this;
        }

        /**
         * The int argument is boxed into the Object array for dispatch; on the normal path it
         * overwrites the default drawable id without validation.
         */
        public SNFilterConfigBuilder setFilterTitleNormalBg(int filterTitleNormalBg) {
            if (InstrumentAPI.support($surgeonFlag, "4")) {
                return (SNFilterConfigBuilder) $surgeonFlag.surgeon$dispatch("4", new Object[]{this, filterTitleNormalBg});
            }
            snFilterConfig.filterTitleNormalBg = filterTitleNormalBg;
            return this;
        }

        public SNFilterConfigBuilder setFilterTitleSelectBg(int filterTitleSelectBg) {
            if (InstrumentAPI.support($surgeonFlag, "5")) {
                return (SNFilterConfigBuilder) $surgeonFlag.surgeon$dispatch("5", new Object[]{this, filterTitleSelectBg});
            }
            snFilterConfig.filterTitleSelectBg = filterTitleSelectBg;
            return this;
        }

        /**
         * Stores the title background drawable used alongside the two have-child triangle image
         * fields; this setter touches only the drawable, not the images.
         */
        public SNFilterConfigBuilder setFilterTitleHaveChildBg(int filterTitleHaveChildBg) {
            if (InstrumentAPI.support($surgeonFlag, "6")) {
                return (SNFilterConfigBuilder) $surgeonFlag.surgeon$dispatch("6", new Object[]{this, filterTitleHaveChildBg});
            }
            snFilterConfig.filterTitleHaveChildBg = filterTitleHaveChildBg;
            return this;
        }

        public SNFilterConfigBuilder setFilterPopOnlyTxtNormalBg(int filterPopOnlyTxtNormalBg) {
            if (InstrumentAPI.support($surgeonFlag, "7")) {
                return (SNFilterConfigBuilder) $surgeonFlag.surgeon$dispatch("7", new Object[]{this, filterPopOnlyTxtNormalBg});
            }
            snFilterConfig.filterPopOnlyTxtNormalBg = filterPopOnlyTxtNormalBg;
            return this;
        }

        public SNFilterConfigBuilder setFilterPopOnlyTxtSelectBg(int filterPopOnlyTxtSelectBg) {
            if (InstrumentAPI.support($surgeonFlag, "8")) {
                return (SNFilterConfigBuilder) $surgeonFlag.surgeon$dispatch("8", new Object[]{this, filterPopOnlyTxtSelectBg});
            }
            snFilterConfig.filterPopOnlyTxtSelectBg = filterPopOnlyTxtSelectBg;
            return this;
        }

        /**
         * Setting a color here does not touch the reset button's drawable, which has its own
         * setter below, so both can be changed independently.
         */
        public SNFilterConfigBuilder setFilterPopResetBtnTxtColor(String filterPopResetBtnTxtColor) {
            if (InstrumentAPI.support($surgeonFlag, "9")) {
                return (SNFilterConfigBuilder) $surgeonFlag.surgeon$dispatch("9", new Object[]{this, filterPopResetBtnTxtColor});
            }
            snFilterConfig.filterPopResetBtnTxtColor = filterPopResetBtnTxtColor;
            return this;
        }

        public SNFilterConfigBuilder setFilterPopResetBtnBg(int filterPopResetBtnBg) {
            if (InstrumentAPI.support($surgeonFlag, "10")) {
                return (SNFilterConfigBuilder) $surgeonFlag.surgeon$dispatch("10", new Object[]{this, filterPopResetBtnBg});
            }
            snFilterConfig.filterPopResetBtnBg = filterPopResetBtnBg;
            return this;
        }

        /**
         * A null argument is stored as null, and getFilterPopSureBtnTxtColor then returns null
         * rather than the "#ffffff" default.
         */
        public SNFilterConfigBuilder setFilterPopSureBtnTxtColor(String filterPopSureBtnTxtColor) {
            if (InstrumentAPI.support($surgeonFlag, "11")) {
                return (SNFilterConfigBuilder) $surgeonFlag.surgeon$dispatch("11", new Object[]{this, filterPopSureBtnTxtColor});
            }
            snFilterConfig.filterPopSureBtnTxtColor = filterPopSureBtnTxtColor;
            return this;
        }

        public SNFilterConfigBuilder setFilterPopSureBtnBg(int filterPopSureBtnBg) {
            if (InstrumentAPI.support($surgeonFlag, "12")) {
                return (SNFilterConfigBuilder) $surgeonFlag.surgeon$dispatch("12", new Object[]{this, filterPopSureBtnBg});
            }
            snFilterConfig.filterPopSureBtnBg = filterPopSureBtnBg;
            return this;
        }

        /**
         * Same chaining rule as the other setters: the return value is this unless id "13" is
         * dispatched.
         */
        public SNFilterConfigBuilder setFilterPopItemTxtColor(String filterPopItemTxtColor) {
            if (InstrumentAPI.support($surgeonFlag, "13")) {
                return (SNFilterConfigBuilder) $surgeonFlag.surgeon$dispatch("13", new Object[]{this, filterPopItemTxtColor});
            }
            snFilterConfig.filterPopItemTxtColor = filterPopItemTxtColor;
            return this;
        }

        /**
         * Stores one color shared by every reader of getFilterLineColor on this config; the
         * default is "#eeeeee".
         */
        public SNFilterConfigBuilder setFilterLineColor(String filterLineColor) {
            if (InstrumentAPI.support($surgeonFlag, "14")) {
                return (SNFilterConfigBuilder) $surgeonFlag.surgeon$dispatch("14", new Object[]{this, filterLineColor});
            }
            snFilterConfig.filterLineColor = filterLineColor;
            return this;
        }

        /**
         * Replaces only the normal-state triangle image address. The two have-child addresses
         * below keep their defaults unless set separately.
         */
        public SNFilterConfigBuilder setFilterTitleNormalInvTriangleUrl(String filterTitleNormalInvTriangleUrl) {
            if (InstrumentAPI.support($surgeonFlag, "15")) {
                return (SNFilterConfigBuilder) $surgeonFlag.surgeon$dispatch("15", new Object[]{this, filterTitleNormalInvTriangleUrl});
            }
            snFilterConfig.filterTitleNormalInvTriangleUrl = filterTitleNormalInvTriangleUrl;
            return this;
        }

        /**
         * Setter ids run from "2" to "17", with "1" taken by build, so this setter uses "16".
         */
        public SNFilterConfigBuilder setFilterTitleHaveChildRegTriangleUrl(String filterTitleHaveChildRegTriangleUrl) {
            if (InstrumentAPI.support($surgeonFlag, "16")) {
                return (SNFilterConfigBuilder) $surgeonFlag.surgeon$dispatch("16", new Object[]{this, filterTitleHaveChildRegTriangleUrl});
            }
            snFilterConfig.filterTitleHaveChildRegTriangleUrl = filterTitleHaveChildRegTriangleUrl;
            return this;
        }

        /**
         * Last setter in the builder. Its id "17" is checked against the builder's flag, not the
         * getter with the same id in the outer class.
         */
        public SNFilterConfigBuilder setFilterTitleHaveChildInvTriangleUrl(String filterTitleHaveChildInvTriangleUrl) {
            if (InstrumentAPI.support($surgeonFlag, "17")) {
                return (SNFilterConfigBuilder) $surgeonFlag.surgeon$dispatch("17", new Object[]{this, filterTitleHaveChildInvTriangleUrl});
            }
            snFilterConfig.filterTitleHaveChildInvTriangleUrl = filterTitleHaveChildInvTriangleUrl;
            return this;
        }
    }
}
