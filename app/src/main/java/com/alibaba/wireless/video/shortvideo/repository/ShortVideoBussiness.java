/*
 * Builds one asynchronous network call that looks up an offer for a feed, parses the reply as a
 * TimeShiftOfferResponse and hands it to the caller's listener.
 */
package com.alibaba.wireless.video.shortvideo.repository;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.livecore.mtop.TimeShiftOfferResponse;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;

public class ShortVideoBussiness {


    public static void getOfferOnDemand(String feedId, String offerId,final NetDataListener mIRemoteListener){
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.alibaba.wireless.live.offer.ondemand";
        api.VERSION = "1.0";
        // Neither a session nor an ecode is requested for this call.
        api.NEED_SESSION = false;
        api.NEED_ECODE = false;
        api.put("feedId",feedId);
        api.put("offerId",offerId);
        ((NetService) ServiceManager.get(NetService.class)).asynConnect(new NetRequest(api, TimeShiftOfferResponse.class), mIRemoteListener);
    }

}
