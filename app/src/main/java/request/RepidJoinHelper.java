package request;

import com.alibaba.wireless.divine_repid.RepidReuqestApi;
import com.alibaba.wireless.net.NetDataListener;

/** Asks for the prices of the replenish list's selected skus. */
public final class RepidJoinHelper {

    private RepidJoinHelper() {
    }

    public static void submit(String skuIds, NetDataListener listener) {
        RepidReuqestApi.requestGetQuerySkuPriceForMockRequest(skuIds, listener);
    }
}
