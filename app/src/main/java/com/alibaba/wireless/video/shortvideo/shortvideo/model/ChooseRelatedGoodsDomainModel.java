/*
 * Loads a shop's offers page by page over the mtop API and turns each response into one shared
 * GoodsUIModel, passing along the offer given to the constructor so it can fill the header.
 * mergePage adds a newer page's offers and paging figures to the cached response. transferData
 * builds the UI model from whichever response it receives. The remaining methods read or set
 * paging state on that UI model.
 */
package com.alibaba.wireless.video.shortvideo.shortvideo.model;

import com.alibaba.wireless.common.modules.shortvideo.model.OfferDetail;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;
import com.alibaba.wireless.common.modules.shortvideo.mtop.MtopAlibabaOffervideoSearchofferinusershopResponseData;

import java.util.List;

public class ChooseRelatedGoodsDomainModel extends MtopModelSupport {
    /**
     * One UI model instance is reused for every response; build overwrites its contents rather
     * than creating a new model.
     */
    public GoodsUIModel myFollowUIModel = new GoodsUIModel();

    private OfferDetail offerDetail;

    public ChooseRelatedGoodsDomainModel(MtopApi mtopApi, OfferDetail offerDetail) {
        super(mtopApi);
        this.offerDetail = offerDetail;
    }

    @Override
    public Object transferData(Object originData) {
        MtopAlibabaOffervideoSearchofferinusershopResponseData data = (MtopAlibabaOffervideoSearchofferinusershopResponseData)originData;
        myFollowUIModel.build(data, offerDetail);
        return myFollowUIModel;
    }

    @Override
    public void mergePage(Object cacheData, Object originData) {
        MtopAlibabaOffervideoSearchofferinusershopResponseData tempOld = (MtopAlibabaOffervideoSearchofferinusershopResponseData)cacheData;
        MtopAlibabaOffervideoSearchofferinusershopResponseData tempNew = (MtopAlibabaOffervideoSearchofferinusershopResponseData)originData;
        // Merges only when both responses and both offer lists exist; otherwise the cache is left
        // unchanged. Example: 20 cached offers plus a new page of 20 leaves 40 in the cache,
        // carrying the new page's number and totals.
        if (tempOld != null && tempNew != null) {
            List<OfferDetail> old = tempOld.getData();
            List<OfferDetail> _new = tempNew.getData();
            if (old != null && _new != null) {
                tempOld.getData().addAll(tempNew.getData());
                tempOld.setCurrentPage(tempNew.getCurrentPage());
                tempOld.setPageSize(tempNew.getPageSize());
                tempOld.setTotalCount(tempNew.getTotalCount());
                tempOld.setTotalPage(tempNew.getTotalPage());
            }
        }
    }

    /**
     * Counts as empty when the model, its list or the list contents are missing.
     */
    public boolean isNoData() {
        return myFollowUIModel == null ||
                myFollowUIModel.list.get() == null || myFollowUIModel.list.get().size() == 0;
    }

    public boolean isLastPage() {
        if (myFollowUIModel != null) {
            return myFollowUIModel.isLastPage();
        } else {
            return true;
        }
    }

    public void setCurrentPage(int currentPage) {
        if (myFollowUIModel != null) {
            myFollowUIModel.currentPage = currentPage;
        }
    }
}
