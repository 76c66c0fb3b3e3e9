package order;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail_ng.utils.sku.SkuInfoCache;

/**
 * The order (SKU) choice of an offer, keyed by offer id and kept for the whole process in the detail pages' SkuInfoCache, so
 * other pages and the H5 SKU panel see the same entry.
 */
public final class OrderCacheManager {

    private static final OrderCacheManager INSTANCE = new OrderCacheManager();

    private OrderCacheManager() {
    }

    public static OrderCacheManager getInstance() {
        return INSTANCE;
    }

    public JSONObject getOrderInfo(String offerId, boolean isConsignSku) {
        return SkuInfoCache.getInstance().getSkuInfo(offerId, isConsignSku);
    }

    public void saveOrderInfo(JSONObject orderInfo, String offerId) {
        SkuInfoCache.getInstance().saveSkuInfo(offerId, orderInfo);
    }

    public void clearOrderInfo(String offerId) {
        SkuInfoCache.getInstance().clearSkuInfo(offerId);
    }
}
