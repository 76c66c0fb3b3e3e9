/*
 * Wraps the remote gift-list query. queryGiftList copies the account id into the request's userId
 * and starts it as request type 1, reporting to the constructor's listener.
 */
package com.taobao.taolive.gift.business;

import com.taobao.taolive.business.BaseDetailBusiness;
import com.taobao.taolive.business.IRemoteBaseListener;

/**
 * 礼物列表
 */
public class GiftListBusiness extends BaseDetailBusiness {

    public GiftListBusiness(IRemoteBaseListener remoteListener) {
        super(remoteListener);
    }

    public void queryGiftList(String accountId) {
        GiftListRequest request = new GiftListRequest();
        request.userId = accountId;
        startRequest(1, request, GiftListResponse.class);
    }

}
