/*
 * Builds an MTOP request for the live on-demand offer API, version 1.0, with session and ecode
 * both turned off and feedId and offerId as parameters. It then sends the request asynchronously
 * through the located NetService. The reply is parsed as TimeShiftOfferResponse, and the method
 * returns at once, leaving results and errors to the callback.
 */
package live.offer;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.livecore.mtop.TimeShiftOfferResponse;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;

import service.ServiceLocator;

public final class OnDemandOfferApi {
    private static transient ISurgeon $surgeonFlag;
    public static void requestOnDemand(String feedId, String offerId, NetDataListener callback) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{feedId, offerId, callback});
            return;
        }

        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.alibaba.wireless.live.offer.ondemand";
        mtopApi.VERSION = "1.0";
        mtopApi.NEED_SESSION = false;
        mtopApi.NEED_ECODE = false;

        mtopApi.put("feedId", feedId);
        mtopApi.put("offerId", offerId);

        ServiceLocator.get(NetService.class).asynConnect(new NetRequest(mtopApi, TimeShiftOfferResponse.class), callback);
    }
}
