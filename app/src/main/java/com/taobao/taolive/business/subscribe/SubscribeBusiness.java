/*
 * Sends subscribe and cancel-subscribe requests for an account id through the inherited
 * startRequest, tagging them 0 and 1 and pairing each with its own response type; the listener is
 * handed to the base class.
 */
package com.taobao.taolive.business.subscribe;

import com.taobao.taolive.business.BaseDetailBusiness;
import com.taobao.taolive.business.IRemoteBaseListener;

public class SubscribeBusiness extends BaseDetailBusiness {

    public SubscribeBusiness(IRemoteBaseListener listener) {
        super(listener);
    }

    public void subscribe(long accountId) {
        VideoSubscribeRequest request=new VideoSubscribeRequest();
        request.accountId=accountId;
        startRequest(0, request, VideoSubscribeResponse.class);
    }

    public void cancelSubscribe(long accountId) {
        VideoCancelSubscribeRequest request=new VideoCancelSubscribeRequest();
        request.accountId=accountId;
        startRequest(1, request, VideoCancelSubscribeResponse.class);
    }

}
