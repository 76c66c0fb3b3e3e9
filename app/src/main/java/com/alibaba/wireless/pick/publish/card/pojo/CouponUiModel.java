/*
 * Holds coupon view models in an observable list field, replacing the list for page 1 and
 * appending for later pages; size and hasData treat a null list as empty.
 */
package com.alibaba.wireless.pick.publish.card.pojo;

import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.pick.publish.card.model.CouponModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券列表
 */
public class CouponUiModel {
    private OBListField list = new OBListField();
    private int mPageId;
    private int mPageSize;

    public int size(){
        return list.get()!=null?list.get().size():0;
    }
    public boolean hasData(){
        return list.get()!=null && list.get().size()>0;
    }

    public void build(List<CouponModel> models, int pageId, int pageSize, int currentSize){
        mPageId = pageId;
        mPageSize = pageSize;
        if(pageId == 1){
            currentSize = 0;
        }
        // currentSize marks how many models were already converted; for page 1 it is forced to 0
        // so the whole list is rebuilt, and nothing changes when no models are new.
        int size = models.size()-currentSize;
        if(size <= 0){
            return;
        }
        List viewModels = new ArrayList<>(size);
        for(int i = currentSize;i<models.size();i++){
            viewModels.add(POJOBuilder.build(new CouponViewModel(models.get(i))));
        }
        if(pageId == 1){
            list.set(viewModels);
        }else{
            list.addAll(viewModels);
        }
    }
}
