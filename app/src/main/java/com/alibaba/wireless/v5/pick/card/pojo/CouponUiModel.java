/*
 * Holds the observable list of coupon view POJOs that the coupon list displays, along with the
 * page id and size of the last build.
 */
package com.alibaba.wireless.v5.pick.card.pojo;

import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.pick.publish.card.model.CouponModel;
import com.pnf.dex2jar4;

import java.util.ArrayList;
import java.util.List;

public class CouponUiModel {

    private int mPageId;
    private int mPageSize;
    private OBListField list = new OBListField();

    public int size() {
        return list.get() == null ? 0 : list.get().size();
    }

    public boolean hasData() {
        return list.get() != null && list.get().size() > 0;
    }

    public void build(List<CouponModel> models, int pageId, int pageSize, int size) {
        dex2jar4.b(dex2jar4.a() ? 1 : 0);
        mPageId = pageId;
        mPageSize = pageSize;

        // models holds all pages merged so far; only the items not yet shown are appended
        int start = 0;
        if(pageId != 1) {
            start = size;
        }
        // Example: pageId 3, size 15 and 30 merged models give start 15 and count 15, so items 15
        // to 29 are appended; on page 1 the whole list replaces the old one, and a count of 0 or
        // less changes nothing.
        int count = models.size() - start;
        if(count > 0) {
            List<ViewModelPOJO> pojoList = new ArrayList<ViewModelPOJO>(count);
            for(int i=start;i<models.size();i++) {
                pojoList.add(POJOBuilder.build(new CouponViewModel(models.get(i))));
            }
            if(pageId == 1) {
                list.set(pojoList);
            } else {
                list.addAll(pojoList);
            }
        }
    }
}
