/*
 * Models the quick-clear cell as a show flag, a text and a list of filters, which getFilters turns
 * into TagItem2 tags.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.data;

import favorite2.Cell;

import app.favorite.model.TagItem2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.List;

public class FavClearItem extends Cell {
    private static transient ISurgeon $surgeonFlag;
    public boolean show;
    public String text;
    public List<ClearFilter> filters = new ArrayList<>();

    /**
     * type is inherited from Cell; this cell uses 1, while FavRecommendItem sets 2.
     */
    public FavClearItem() {
        this.type = 1;
    }

    /**
     * Builds a fresh list on each call, with one TagItem2 per ClearFilter in order and the name,
     * key and count passed through. An empty filters list, the default, gives an empty result.
     */
    public List<TagItem2> getFilters() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (List) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        List<TagItem2> list = new ArrayList<>();
        for (ClearFilter filter : filters) {
            list.add(new TagItem2(filter.filterName, filter.filterKey, filter.count));
        }
        return list;
    }

    public static class ClearFilter {
        public String filterKey;
        @UIField
        public String filterName;
        public String count;
    }
}
