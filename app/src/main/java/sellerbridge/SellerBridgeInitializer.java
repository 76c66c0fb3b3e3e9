package sellerbridge;

import android.content.Context;

/**
 * Sets up the seller recommendation bridge once for the process; later calls keep the first one.
 * The context is not kept.
 */
public final class SellerBridgeInitializer {
    private SellerBridgeInitializer() {
    }

    public static synchronized void init(Context context) {
        if (SellerRecommendJsBridge.bridgeInstance == null) {
            SellerRecommendJsBridge.bridgeInstance = new SellerRecommendJsBridge();
        }
    }
}
