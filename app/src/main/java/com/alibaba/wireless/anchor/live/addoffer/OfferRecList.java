/*
 * The recommended-offers tab, added only for preType "2" feeds, inherits everything except its
 * model and title from OfferShopList. It builds its own request model once, using either an
 * assistant API with the main user's login id or the host API. Both are scoped to the current live
 * feed id.
 */
package com.alibaba.wireless.anchor.live.addoffer;

import com.alibaba.wireless.anchor.core.LiveDataManager;
import com.alibaba.wireless.anchor.live.addoffer.model.OfferShopModel;
import com.alibaba.wireless.anchor.mtop.LiveAnchorApiConst;
import com.alibaba.wireless.anchor.mtop.OnlineOfferListResponse;
import com.alibaba.wireless.anchor.mtop.detail.AliLiveAnchorDetailData;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

public class OfferRecList extends OfferShopList {
    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public OfferRecList(AddOfferPopWindow parent) {
        super(parent);
    }

    @Override
    protected IDomainModel getDomainModel() {
        if (homeModel == null) {
            MtopApi mtopApi;
            if (parent.isAsst()) {
                mtopApi = LiveAnchorApiConst.apiDefine("mtop.alibaba.wireless.live.assist.queryPreOfferListByAssist", true, true);
                mtopApi.put("mainUserLoginId", parent.getMainUserLoginId());
            } else {
                mtopApi = LiveAnchorApiConst.apiDefine("mtop.1688.wbc.liveofferservice.querypreofferlist");
            }

            AliLiveAnchorDetailData liveData = LiveDataManager.getInstance().getLiveData();
            // The feed id is added only when live data is present; otherwise the request goes out
            // without it.
            if (liveData != null && liveData.feedModel != null) {
                mtopApi.put("id", liveData.feedModel.id);
            }

            // Starts from page 1 with ten offers per page, and the model is stored in the
            // inherited homeModel field.
            mtopApi.put("currentPage", 1L);
            mtopApi.put("pageSize", 10);
            mtopApi.responseClass = OnlineOfferListResponse.class;
            homeModel = new OfferShopModel(mtopApi);
        }
        return homeModel;
    }

    @Override
    public String getTitle() {
        return "推荐商品";
    }
}
