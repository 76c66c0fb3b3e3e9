package skuevent;

import java.util.List;

/** Posted when the SKUs chosen for an offer change: the offer's business key and its SKU models. */
public class SkuSelectedEvent {
    public final String businessKey;
    public final List<?> skuList;

    public SkuSelectedEvent(String businessKey, List<?> skuList) {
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
