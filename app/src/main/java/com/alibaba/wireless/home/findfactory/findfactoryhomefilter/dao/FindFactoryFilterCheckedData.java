/*
 * Holds one set of chosen filter values: a list of code/value pairs, province, city, leaf-category
 * and main-category codes, two display values, an image source code and a facService string. It
 * only stores and returns these values. Every getter and setter first checks the static
 * $surgeonFlag and, when InstrumentAPI.support accepts that accessor's id, lets surgeon$dispatch
 * handle the call instead. Nothing ties the fields together, so a caller that changes a code must
 * also set its matching value.
 */
package com.alibaba.wireless.home.findfactory.findfactoryhomefilter.dao;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

public class FindFactoryFilterCheckedData {

    // Hot-patch hook; when set, calls are dispatched to the patched implementation
    private static transient ISurgeon $surgeonFlag;
    /**
     * setFactypes stores the caller's list reference and getFactypes returns it as-is; the field
     * is null until set.
     */
    private List<Factype> factypes;
    /**
     * provinceCode and provinceValue have separate setters; setting one leaves the other
     * unchanged.
     */
    private String provinceCode;
    private String cityCode;
    private String leafCateCode;
    private String mainCate;
    private String provinceValue;//省份
    private String leafCateValue;//一级分类

    private String imageSourceCode;
    private String facService;
    /**
     * A code/value pair. Its fields are public, so code that reads Gridcode or Gridvalue directly
     * skips the dispatch check in the accessors.
     */
    public static class Factype{

        /**
         * This flag is checked separately from the outer class's flag, so the accessor ids here
         * only need to be distinct within Factype.
         */
        private static transient ISurgeon $surgeonFlag;
        public String Gridcode;
        public String Gridvalue;

        public String getGridcode() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                // The dispatch result is cast to String, so any other type from the dispatch
                // target throws ClassCastException here.
                return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return Gridcode;
        }

        public void setGridcode(String gridcode) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, gridcode});
                return;
            }
            Gridcode = gridcode;
        }

        public String getGridvalue() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
            }
            return Gridvalue;
        }

        public void setGridvalue(String gridvalue) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, gridvalue});
                return;
            }
            Gridvalue = gridvalue;
        }
    }

    /**
     * Returns the stored list itself, so changes made through the result also change this object's
     * state.
     */
    public List<Factype> getFactypes() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (List) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return factypes;
    }

    public void setFactypes(List<Factype> factypes) {
        ISurgeon surgeon = $surgeonFlag;
        // A dispatched setter returns before the field is written, so the stored value changes
        // only if the dispatch target writes it.
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, factypes});
            return;
        }
        this.factypes = factypes;
    }

    public String getProvinceCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, provinceCode});
            return;
        }
        this.provinceCode = provinceCode;
    }

    /**
     * The city keeps only a code; there is no matching display value field.
     */
    public String getCityCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, cityCode});
            return;
        }
        this.cityCode = cityCode;
    }


    /**
     * Dispatch ids do not follow member order, and each accessor keeps its own fixed id. For
     * example, getMainCate uses "11" and getImageSourceCode uses "9", so a new accessor needs an
     * id no other accessor in this class uses.
     */
    public String getMainCate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return mainCate;
    }

    public void setMainCate(String mainCate) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, mainCate});
            return;
        }
        this.mainCate = mainCate;
    }

    public String getImageSourceCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return imageSourceCode;
    }

    public void setImageSourceCode(String imageSourceCode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, imageSourceCode});
            return;
        }
        this.imageSourceCode = imageSourceCode;
    }

    public String getFacService() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return facService;
    }

    public void setFacService(String facService) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, facService});
            return;
        }
        this.facService = facService;
    }

    /**
     * Like the province pair, leafCateCode and leafCateValue are kept in step only by callers.
     */
    public String getLeafCateCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (String) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return leafCateCode;
    }

    public void setLeafCateCode(String leafCateCode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, leafCateCode});
            return;
        }
        this.leafCateCode = leafCateCode;
    }

    public String getLeafCateValue() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (String) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return leafCateValue;
    }

    public String getProvinceValue() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (String) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        return provinceValue;
    }

    public void setLeafCateValue(String leafCateValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, leafCateValue});
            return;
        }
        this.leafCateValue = leafCateValue;
    }

    public void setProvinceValue(String provinceValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, provinceValue});
            return;
        }
        this.provinceValue = provinceValue;
    }
}
