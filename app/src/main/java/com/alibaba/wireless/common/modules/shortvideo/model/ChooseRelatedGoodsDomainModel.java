/*
 * Domain model for choosing goods to relate. transferData turns each response into the one shared
 * GoodsUIModel, and mergePage appends later pages to the earlier response. The offer passed to the
 * constructor is handed to every build and fills the header of the UI model.
 */
package com.alibaba.wireless.common.modules.shortvideo.model;

import com.alibaba.wireless.common.modules.shortvideo.mtop.MtopAlibabaOffervideoSearchofferinusershopResponseData;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

import java.util.List;

public class ChooseRelatedGoodsDomainModel extends MtopModelSupport {
    public GoodsUIModel myFollowUIModel = new GoodsUIModel();
    private OfferDetail offerDetail;//第一个已关联的item

    public ChooseRelatedGoodsDomainModel(MtopApi api, OfferDetail offerDetail) {
        super(api);
        this.offerDetail = offerDetail;
    }

    /**
     * Reuses the same UI model on every call, so each response overwrites the previous rows and
     * counters.
     */
    @Override
    public Object transferData(Object data) {
        MtopAlibabaOffervideoSearchofferinusershopResponseData mtopData = (MtopAlibabaOffervideoSearchofferinusershopResponseData) data;
        myFollowUIModel.build(mtopData, offerDetail);
        return myFollowUIModel;
    }

    /**
     * Appends the new page's offers to the current response in place and copies its four paging
     * counters over, so one response object holds all loaded pages. If either response or either
     * offer list is null, nothing changes.
     */
    @Override
    public void mergePage(Object nowData, Object newData) {
        MtopAlibabaOffervideoSearchofferinusershopResponseData the_nowData = (MtopAlibabaOffervideoSearchofferinusershopResponseData) nowData;
        MtopAlibabaOffervideoSearchofferinusershopResponseData the_newData = (MtopAlibabaOffervideoSearchofferinusershopResponseData) newData;
        if (the_nowData != null && the_newData != null) {
            List<OfferDetail> nowOfferList = the_nowData.getData();
            List<OfferDetail> newOfferList = the_newData.getData();
            if (nowOfferList != null && newOfferList != null) {
                the_nowData.getData().addAll(the_newData.getData());
                the_nowData.setCurrentPage(the_newData.getCurrentPage());
                the_nowData.setPageSize(the_newData.getPageSize());
                the_nowData.setTotalCount(the_newData.getTotalCount());
                the_nowData.setTotalPage(the_newData.getTotalPage());
            }
        }
    }

    /**
     * A never-built list and an empty list both count as no data.
     */
    public boolean isNoData() {
        return myFollowUIModel == null || myFollowUIModel.list.get() == null || myFollowUIModel.list.get().size() == 0;
    }

    /**
     * With no UI model there is nothing more to load, so it reports the last page.
     */
    public boolean isLastPage() {
        return myFollowUIModel != null ? myFollowUIModel.isLastPage() : true;
    }

    public void setCurrentPage(int currentPage) {
        if (myFollowUIModel != null) {
            myFollowUIModel.currentPage = currentPage;
        }
    }
}
