/*
 * Queries the user's point balance. The campaign id and app key are fixed at construction, and
 * each queryRewardPoint call builds a new RewardPointRequest with point type 1. It adds the
 * runtime's user id when available, starts the request as type 1 and reports to the listener given
 * to the constructor.
 */
package com.taobao.taolive.gift.business;

import com.taobao.taolive.TBLiveRuntime;
import com.taobao.taolive.business.BaseDetailBusiness;
import com.taobao.taolive.business.IRemoteBaseListener;
import com.taobao.taolive.thirdparty.ILoginStrategy;

/**
 * 查询用户点数余额
 */
public class RewardPointBusiness extends BaseDetailBusiness {

    public String campaignId;
    public String appkey;

    public RewardPointBusiness(String campaignId,String appkey, IRemoteBaseListener remoteListener) {
        super(remoteListener);
        this.campaignId = campaignId;
        this.appkey = appkey;
    }

    public void queryRewardPoint() {
        RewardPointRequest request = new RewardPointRequest();
        request.appkey = this.appkey;
        request.campaignId = this.campaignId;
        request.pointType = 1;
        ILoginStrategy loginStrategy = TBLiveRuntime.getInstance().getLoginStrategy();
        // With no login strategy in the runtime, userId stays unset and the request is still sent.
        if (loginStrategy != null)
            request.userId = loginStrategy.getUserId();

        startRequest(1, request, RewardPointResponse.class);
    }

}
