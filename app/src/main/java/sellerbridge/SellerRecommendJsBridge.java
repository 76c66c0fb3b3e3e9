package sellerbridge;

/**
 * The seller workbench's recommendation bridge; bridgeInstance stays null until
 * SellerBridgeInitializer has set it up.
 */
public final class SellerRecommendJsBridge {
    public static volatile SellerRecommendJsBridge bridgeInstance;

    SellerRecommendJsBridge() {
    }
}
