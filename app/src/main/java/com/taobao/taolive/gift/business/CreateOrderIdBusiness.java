/*
 * Wraps the remote call for a new order id. createId starts a fresh CreateOrderIdRequest as
 * request type 1, and the result goes to the listener given to the constructor.
 */
package com.taobao.taolive.gift.business;

import com.taobao.taolive.business.BaseDetailBusiness;
import com.taobao.taolive.business.IRemoteBaseListener;

/**
 * 创建订单id
 */
public class CreateOrderIdBusiness extends BaseDetailBusiness {


    public CreateOrderIdBusiness(IRemoteBaseListener remoteListener) {
        super(remoteListener);
    }

    public void createId() {
        CreateOrderIdRequest request = new CreateOrderIdRequest();
        startRequest(1, request, CreateOrderIdResponse.class);
    }

}
