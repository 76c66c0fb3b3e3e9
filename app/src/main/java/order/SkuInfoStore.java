package order;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail_ng.utils.sku.SkuInfoCache;

/**
 * The SKU information of an offer, keyed by offer id and kept for the whole process in the detail pages' SkuInfoCache, so
 * other pages and the H5 SKU panel see the same entry.
 */
public final class SkuInfoStore {

    private static final SkuInfoStore INSTANCE = new SkuInfoStore();

    private SkuInfoStore() {
    }

    public static SkuInfoStore getInstance() {
        return INSTANCE;
    }

    public void saveSkuInfo(JSONObject skuInfo, String offerId) {
        SkuInfoCache.getInstance().saveSkuInfo(offerId, skuInfo);
    }

    public JSONObject getSkuInfo(String offerId, boolean isConsignSku) {
        return SkuInfoCache.getInstance().getSkuInfo(offerId, isConsignSku);
    }
}
