package skuevent;

import java.util.List;

/** Posted to have the SKUs chosen for an offer checked: the offer's business key and its SKU models. */
public class SkuCheckEvent {
    public final String businessKey;
    public final List<?> skuList;

    public SkuCheckEvent(String businessKey, List<?> skuList) {
        this.businessKey = businessKey;
        this.skuList = skuList;
    }

    public String getBusinessKey() {
        return businessKey;
    }

    public List<?> getSkuList() {
        return skuList;
    }
}
