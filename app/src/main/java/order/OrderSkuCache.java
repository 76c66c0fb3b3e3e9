package order;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail_ng.utils.sku.SkuInfoCache;

/**
 * The SKU properties chosen for an offer, keyed by offer id and kept for the whole process in the detail pages' SkuInfoCache, so
 * other pages and the H5 SKU panel see the same entry.
 */
public final class OrderSkuCache {

    private static final OrderSkuCache INSTANCE = new OrderSkuCache();

    private OrderSkuCache() {
    }

    public static OrderSkuCache getInstance() {
        return INSTANCE;
    }

    public JSONObject getSkuProp(String offerId, boolean isConsignSku) {
        return SkuInfoCache.getInstance().getSkuInfo(offerId, isConsignSku);
    }

    public void addSkuProp(JSONObject skuProp, String offerId) {
        SkuInfoCache.getInstance().saveSkuInfo(offerId, skuProp);
    }

    public void remove(String offerId) {
        SkuInfoCache.getInstance().clearSkuInfo(offerId);
    }
}
