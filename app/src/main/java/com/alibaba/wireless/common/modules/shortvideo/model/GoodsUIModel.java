/*
 * Keeps view-side state for the goods list. build turns each offer of a response into a row POJO,
 * stores the paging counters, and fills the header fields from a separate head offer. Header
 * fields and rows are observable fields.
 */
package com.alibaba.wireless.common.modules.shortvideo.model;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.common.modules.shortvideo.mtop.MtopAlibabaOffervideoSearchofferinusershopResponseData;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.util.POJOBuilder;

import java.util.ArrayList;
import java.util.List;

public class GoodsUIModel {

    public int totalPage;
    public int totalCount;
    public int pageSize;
    public int currentPage;
    /**
     * Starts hidden and becomes VISIBLE only when build gets a head offer with a non-empty title.
     * No shown code hides it again.
     */
    public OBField<Integer> headerVisiable = new OBField<>(View.GONE);
    private OBField<String> content = new OBField<>();
    private OBField<String> imageUrl = new OBField<>();
    private OBField<CharSequence> price = new OBField<>();
    private OBField<String> time = new OBField<>();
    public OBListField list = new OBListField();

    /**
     * Replaces the whole row list rather than appending, so data must already hold every loaded
     * page. data itself must not be null.
     */
    public void build(MtopAlibabaOffervideoSearchofferinusershopResponseData data, OfferDetail headOfferDetail) {
        List<ViewModelPOJO> viewModelPOJO = new ArrayList<>();
        List<OfferDetail> offerList = data.getData();
        if (offerList != null) {
            for (int i = 0; i < offerList.size(); ++i) {
                OfferDetail offerDetail = offerList.get(i);
                viewModelPOJO.add(POJOBuilder.build(offerDetail));
            }
        }
        this.totalPage = data.getTotalPage();
        this.totalCount = data.getTotalCount();
        this.pageSize = data.getPageSize();
        this.currentPage = data.getCurrentPage();
        list.set(viewModelPOJO);
        if (headOfferDetail!=null &&!TextUtils.isEmpty(headOfferDetail.getTitle())) {
            headerVisiable.set(View.VISIBLE);
            content.set(headOfferDetail.getTitle());
            imageUrl.set(headOfferDetail.getImageUrl());
            time.set(headOfferDetail.time());
            price.set(headOfferDetail.getPrice());
        }
    }
    /**
     * Empties the backing list in place instead of replacing it.
     */
    public void clearData(){
        if (list!=null&&list.get()!=null&&list.get().size()>0){
            list.get().clear();
        }
    }

    /**
     * Example: currentPage 3 of totalPage 3 gives true. Before any build both are 0, which also
     * reads as the last page.
     */
    public boolean isLastPage(){
        return currentPage>=totalPage;
    }
}
