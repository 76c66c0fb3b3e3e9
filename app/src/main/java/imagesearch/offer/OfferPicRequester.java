/*
 * Requests recommended pictures for the given offers. The ids string is sent unchanged as
 * "offerIds", together with the fixed scene "appOffer". The request goes out asynchronously on a
 * new NetClient, and the reply, parsed as OfferPicResponse, is delivered to the caller's listener.
 */
package imagesearch.offer;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_imagesearch.similar.request.offer2image.OfferPicResponse;
import com.alibaba.wireless.divine_imagesearch.similar.request.offer2image.RecommendRequest;
import com.alibaba.wireless.net.NetClient;
import com.alibaba.wireless.net.NetDataListener;

import java.util.HashMap;

public final class OfferPicRequester {
    private static transient ISurgeon $surgeonFlag;

    public static void requestOfferPics(String str, NetDataListener netDataListener) {
        // When the hook claims key "1", no request is sent from here at all.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{str, netDataListener});
            return;
        }
        final NetClient netClient = new NetClient();
        RecommendRequest recommendRequest = new RecommendRequest();
        final HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("offerIds", str);
        hashMap.put("searchScene", "appOffer");
        recommendRequest.setParams(hashMap);
        // Returns at once; results and failures arrive only through netDataListener, and the
        // method gives no result of its own.
        netClient.asyncConnect(recommendRequest, OfferPicResponse.class, netDataListener);
    }
}
