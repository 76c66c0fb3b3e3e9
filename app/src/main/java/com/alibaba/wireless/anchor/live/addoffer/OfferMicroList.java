/*
 * Supplies the micro-supply offer tab of the add-offer popup by building one paged online-offer
 * query and wrapping it in an OfferShopModel, reusing the list behaviour inherited from
 * OfferShopList.
 */
package com.alibaba.wireless.anchor.live.addoffer;

import com.alibaba.wireless.anchor.live.addoffer.model.OfferShopModel;
import com.alibaba.wireless.anchor.mtop.LiveAnchorApiConst;
import com.alibaba.wireless.anchor.mtop.OnlineOfferListResponse;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

public class OfferMicroList extends OfferShopList {

    public OfferMicroList(AddOfferPopWindow parent) {
        super(parent);
    }


    @Override
    protected IDomainModel getDomainModel() {
        // The model is built once and cached in homeModel, so later calls return the same
        // instance. In assistant mode the assist API is used and the main account's login id is
        // added; both variants request page 1 with 10 items.
        if (homeModel == null) {
            MtopApi api;
            if (parent.isAsst()) {
                api = LiveAnchorApiConst.apiDefine("mtop.alibaba.wireless.live.assist.queryMsOnlineOfferByAssist", true, true);
                api.put("mainUserLoginId", parent.getMainUserLoginId());
            } else {
                api = LiveAnchorApiConst.apiDefine("mtop.1688.wbc.liveofferservice.querymsonlineofferlist");
            }
            api.put("currentPage", 1L);
            api.put("pageSize", 10);
            api.responseClass = OnlineOfferListResponse.class;
            homeModel = new OfferShopModel(api);
        }
        return homeModel;
    }

    @Override
    public String getTitle() {
        return "微供商品";
    }
}
