/*
 * A list row that holds short-video slices: it reuses LiveListItem but binds its own layout and
 * keeps the slices as an observable list of built view models.
 */
package com.alibaba.wireless.live.business.list.model;

import com.alibaba.wireless.R;
import com.alibaba.wireless.live.business.list.mtop.LiveListSliceSubData;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.List;

public class LiveListSliceItem extends LiveListItem{
    public LiveListSliceItem() {
        // status used for the slice row
        this.status = 4;
    }

    public OBListField sliceList = new OBListField();

    @Override
    @UIField(bindKey = "layout")
    public Integer layout() {
        return R.layout.live_list_item_slice;
    }

    /**
     * Replaces the row's list with one view model per slice, in order; a null list leaves the
     * previous contents, while an empty list clears it.
     */
    public void setSlices(List<LiveListSliceSubData> slicelist) {
        if (slicelist != null) {
            List slicepoJoList = new ArrayList<>();
            for (int i = 0; i < slicelist.size(); i++) {
                Object sliceItem = POJOBuilder.build(slicelist.get(i));
                slicepoJoList.add(sliceItem);
            }
            sliceList.set(slicepoJoList);
        }
    }
}
