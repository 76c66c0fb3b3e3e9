package skuevent;

import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;

import java.util.List;

/** Posted to have the SKUs chosen for an offer checked: the offer's business key and its SKU models. */
public class SkuCheckEvent {
    public final String businessKey;
    public final List<SkuBOModel> skuList;

    public SkuCheckEvent(String businessKey, List<SkuBOModel> skuList) {
        this.businessKey = businessKey;
        this.skuList = skuList;
    }

    public String getBusinessKey() {
        return businessKey;
    }

    public List<SkuBOModel> getSkuModels() {
        return skuList;
    }
}
