/*
 * Turns an offer-list response into the observable list of view-model wrappers that a bound list
 * shows, plus paging counters. build wraps each OfferModel with POJOBuilder and replaces the list.
 * setChecked later finds a wrapped offer by id and toggles it, and isLastPage compares the
 * counters that build copied.
 */
package com.alibaba.wireless.video.publish.model;

import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.util.POJOBuilder;

import java.util.ArrayList;
import java.util.List;

public class OfferUIModel {
    public OBListField list = new OBListField();
    public  int totalPage;
    public  int currentPage;
    public  int pageSize;
    public  int totalCount;//总计数量


    /**
     *
     * @param data
     * @param checkedModel
     *pojo可以看做是一个容器，它的getPojo得到的就是我们需要的数据
     */
    public void build(OfferListResponseData data, OfferModel checkedModel) {
        List<ViewModelPOJO> datas = new ArrayList<ViewModelPOJO>();
        List<OfferModel> list_ = data.getData();

        if (list_ != null) {
            for (int i = 0; i < list_.size(); i++) {
                OfferModel pojo = list_.get(i);
                // Every offer whose id equals the pre-selected one is forced checked, not toggled,
                // so repeating build keeps it selected.
                if(checkedModel!=null){
                    if(checkedModel.id == pojo.id){
                        pojo.setChecked();
                    }
                }
                datas.add(POJOBuilder.build(pojo));
            }
        }

        totalPage = data.getTotalPage();
        totalCount = data.getTotalCount();
        pageSize = data.getPageSize();
        currentPage = data.getCurrentPage();

        // The whole list is replaced, not appended, so after mergePage the merged response yields
        // all loaded pages at once.
        this.list.set(datas);

    }
    public void setChecked(long id){
        List<ViewModelPOJO> datas = (List<ViewModelPOJO>)list.get();
        if(datas==null)
            return;
        for(int i=0;i<datas.size();i++){
            ViewModelPOJO viewModelPOJO = datas.get(i);
            OfferModel pojo = (OfferModel) viewModelPOJO.getPojo();
            // Stops at the first id match, so only one row toggles even if ids repeat.
            if(pojo.id ==id){
                pojo.setBkgChecked();
                return;
            }
        }
    }

    public void clearData(){
        if(list!=null&&list.get()!=null&&list.get().size()>0){
            list.get().clear();
        }
    }

    public boolean isLastPage() {
        // currentPage 3 with totalPage 3 gives true; a response with totalPage 0 also counts as
        // the last page.
        return currentPage>=totalPage;
    }
}
