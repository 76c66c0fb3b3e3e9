/*
 * Wraps the live detail API, copying the caller's IDs into a LiveDetailRequest and sending it
 * through the inherited request path with LiveDetailResponse as the reply type.
 */
package com.taobao.taolive.sdk.business.detail;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

public class LiveDetailBusiness extends BaseDetailBusiness {
    public LiveDetailBusiness(IRemoteBaseListener listener) {
        super(listener);
    }

    /**
     * Copies liveId, creatorId, extendJson and both item IDs into the request, and ignoreH265
     * keeps its default.
     */
    public void getDetail(String liveId, String creatorId, String timeMovingItemId, String sjsdItemId, String extendJson, String extra) {
        LiveDetailRequest request = new LiveDetailRequest();
        request.liveId = liveId;
        request.creatorId = creatorId;
        request.extendJson = extendJson;
        request.timeMovingItemId = timeMovingItemId;
        request.sjsdItemId = sjsdItemId;
        startRequest(1,request , LiveDetailResponse.class);
    }

}
