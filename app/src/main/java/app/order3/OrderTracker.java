package app.order3;

import com.alibaba.wireless.detail_ng.utils.sku.SkuInfoCache;

/**
 * Follows the SKU choice the detail pages keep per offer in SkuInfoCache.
 */
public final class OrderTracker {

    private static final OrderTracker INSTANCE = new OrderTracker();

    private OrderTracker() {
    }

    public static OrderTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Called when the offer's page lets go of its SKU panel: the offer's kept SKU choice is
     * dropped, as the detail fragment does when it is destroyed.
     */
    public void track(String offerId) {
        SkuInfoCache.getInstance().clearSkuInfo(offerId);
    }
}
