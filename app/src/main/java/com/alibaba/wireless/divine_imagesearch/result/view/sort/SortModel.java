/*
 * Holds a list of sort options and copies them in clone: a new list is built and each SortItem is
 * cloned one by one, so toggling selected on a copy leaves the original untouched.
 */
package com.alibaba.wireless.divine_imagesearch.result.view.sort;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * 排序实体类
 */

public class SortModel implements Cloneable{

    /**
     * Hook consulted before clone runs; when it handles key "1", its return value is used as the
     * clone.
     */
    private static transient ISurgeon $surgeonFlag;

    public List<SortItem> sortItems;

    @Override
    public Object clone() throws CloneNotSupportedException {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }

        SortModel sortModel = new SortModel();
        // Requires sortItems to be non-null; the new list is presized to the source's length.
        sortModel.sortItems = new ArrayList<>(sortItems.size());
        for(SortItem sortItem : sortItems){
            sortModel.sortItems.add((SortItem)sortItem.clone());
        }

        return sortModel;
    }

    public static class SortItem implements Cloneable {
        private static transient ISurgeon $surgeonFlag;

        public String name;
        public boolean selected;
        public String url;
        public String key;

        @Override
        public Object clone() throws CloneNotSupportedException {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            }

            // Object.clone copies each field, so the String fields are shared, which is harmless
            // because strings are immutable, while selected is copied by value.
            return super.clone();
        }
    }
}
