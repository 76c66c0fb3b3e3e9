/*
 * Sends one asynchronous, cache-enabled offer request and delivers the parsed WNOfferRes through
 * the caller's ProgressListener. The data type is fixed to "moduleData", and the argument string
 * is the JSON that OfferListHelper builds from the keyword and the shared query params.
 */
package offer;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetClient;
import com.alibaba.wireless.mellerel.mtop.offer.model.WNOfferRes;
import com.alibaba.wireless.mellerel.mtop.offer.model.WNOfferResult;
import com.alibaba.wireless.mellerel.mtop.offer.request.WNOfferMTopRequest;

import app.mtop3.ProgressListener;
import com.alibaba.wireless.mellerel.model.WNOfferQueryParams;
import app.mellerel.OfferListHelper;

/**
 * Offer 模块数据获取类
 *
 */
public final class OfferModuleFetcher {
    private static transient ISurgeon $surgeonFlag;

    public static void fetchModuleData(String keyword, WNOfferQueryParams sharedData, ProgressListener<WNOfferResult> callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{keyword, sharedData, callback});
            // Returning here means this method itself sends no request.
            return;
        }
        // A new NetClient is made per call, so nothing is kept between fetches.
        NetClient netClient = new NetClient();
        WNOfferMTopRequest mTopRequest = new WNOfferMTopRequest();
        mTopRequest.setDataType("moduleData");
        mTopRequest.setArgString(OfferListHelper.buildQueryJson(keyword, sharedData));
        netClient.asyncConnectCached(mTopRequest, WNOfferRes.class, callback);
    }
}
