/*
 * Builds a live-detail request from the room, creator and user ids and sends it through the
 * inherited startRequest, tagged 1, expecting a LiveDetailResponse; the listener is handed to the
 * base class.
 */
package com.taobao.taolive.business.detail;

import com.taobao.taolive.business.BaseDetailBusiness;
import com.taobao.taolive.business.IRemoteBaseListener;

public class LiveDetailBusiness extends BaseDetailBusiness {

    public LiveDetailBusiness(IRemoteBaseListener listener) {
        super(listener);
    }

    public void getDetail(String liveId, String creatorId, String userId) {
        LiveDetailRequest request = new LiveDetailRequest();
        request.liveId = liveId;
        request.creatorId = creatorId;
        request.userId = userId;
        startRequest(1, request, LiveDetailResponse.class);
    }

}
