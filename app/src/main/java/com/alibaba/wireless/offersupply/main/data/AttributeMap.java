/*
 * Holds a filter-and-sort payload: homePageFilters lists page filters and sortTypes lists sort
 * options. Each PageFilter converts itself to a ForwardCountLabel with its name, key and count. It
 * also exposes two visibility values, so a bound view shows either its image or its name, never
 * both. In every method, a $surgeonFlag handler that supports the method's key takes over the
 * call, and its result is returned instead.
 */
package com.alibaba.wireless.offersupply.main.data;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

import forward.ForwardCountLabel;

public class AttributeMap implements IMTOPDataObject {
    /**
     * One sort option. DropDownMenu shows name with subTitle in parentheses and passes value to
     * its select callback.
     */
    public static class SortType {
        public String name;
        public String value;
        public String subTitle;
    }
    public static class PageFilter {
        private static transient ISurgeon $surgeonFlag;

        @UIField
        public String filterName;
        public String filterKey;
        public String count;
        @UIField
        public String imgUrl;

        public ForwardCountLabel getFilter() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")){
                return (ForwardCountLabel) surgeon.surgeon$dispatch("3", new Object[]{this});
            }
            return new ForwardCountLabel(filterName,filterKey,count);
        }

        @UIField(bindKey = "imgVisible")
        public int imgVisible() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")){
                return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this});
            }
            // Returns GONE when imgUrl is null or empty, so the image slot collapses. nameVisible
            // returns the opposite value for the same check.
            return TextUtils.isEmpty(imgUrl) ? View.GONE : View.VISIBLE;
        }

        @UIField(bindKey = "nameVisible")
        public int nameVisible() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")){
                return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return TextUtils.isEmpty(imgUrl) ? View.VISIBLE : View.GONE;
        }
    }

    public List<PageFilter> homePageFilters;
    public List<SortType> sortTypes;
}
