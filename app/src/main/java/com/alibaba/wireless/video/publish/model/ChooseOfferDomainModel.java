/*
 * Adapts paged offer-list responses into one OfferUIModel for an offer selection list. The
 * MtopModelSupport base passes each response to transferData, which rebuilds the UI model and
 * marks a pre-selected offer. mergePage appends a later page onto the earlier response and copies
 * that page's counters. The pre-selected OfferModel is applied on the first transferData call only
 * and is then cleared.
 */
package com.alibaba.wireless.video.publish.model;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

import java.util.List;

public class ChooseOfferDomainModel extends MtopModelSupport {
    public OfferUIModel myFollowUIModel;
    OfferModel offerDetail;

    public ChooseOfferDomainModel(MtopApi mtopApi, OfferModel offerDetail) {
        super(mtopApi);
        this.myFollowUIModel = new OfferUIModel();
        this.offerDetail = offerDetail;
    }

    @Override
    public Object transferData(Object data) {
        OfferListResponseData data_ = (OfferListResponseData) data;
        this.myFollowUIModel.build(data_, offerDetail);
        // Later builds get null here, so no offer is forced to checked again and the user's
        // toggles on the merged objects stand.
        offerDetail = null;
        return this.myFollowUIModel;
    }

    @Override
    public void mergePage(Object o, Object o1) {
        OfferListResponseData o_ = (OfferListResponseData) o;
        OfferListResponseData o1_ = (OfferListResponseData) o1;


        if (o_ == null || o1_ == null) {
            return;
        }


        List<OfferModel> oData = o_.getData();
        List<OfferModel> o1Data = o1_.getData();
        // Merging happens only when both pages carry a list; otherwise the earlier response keeps
        // its old counters.
        if (oData != null && o1Data != null) {
            o_.getData().addAll(o1_.getData());
            o_.setCurrentPage(o1_.getCurrentPage());
            o_.setPageSize(o1_.getPageSize());
            o_.setTotalCount(o1_.getTotalCount());
            o_.setTotalPage(o1_.getTotalPage());
        }

    }

    public void changeChecked(long id) {
        this.myFollowUIModel.setChecked(id);
    }


    public boolean isNoData() {
        return myFollowUIModel == null || myFollowUIModel.list.get() == null || myFollowUIModel.list.get().size() == 0;
    }

    public boolean isLastPage() {
        if (myFollowUIModel != null) {
            return myFollowUIModel.isLastPage();
        }
        return true;
    }

    public void setCurrentPage(int currentPage) {
        if (myFollowUIModel != null) {
            myFollowUIModel.currentPage = currentPage;
        }
    }
}
