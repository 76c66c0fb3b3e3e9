package skuevent;

import java.util.List;

/** Posted with the SKUs chosen in this session so other views of the offer can show them. */
public class SkuSessionHolder {
    public final List<?> skuList;

    public SkuSessionHolder(List<?> skuList) {
        this.skuList = skuList;
    }

    public List<?> getSkuList() {
        return skuList;
    }
}
