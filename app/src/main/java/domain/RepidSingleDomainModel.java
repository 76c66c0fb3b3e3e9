package domain;

import com.alibaba.wireless.divine_repid.mtop.model.RepidOfferSkuData;
import com.alibaba.wireless.divine_repid.mtop.model.RepidSkuSelectionModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

/**
 * Domain model of the single-offer replenish page: the offer's SKU data from the query and the
 * colour/spec/quantity selection built from it.
 */
public class RepidSingleDomainModel extends MtopModelSupport {
    public final RepidSkuSelectionModel skuSelection = new RepidSkuSelectionModel();
    public RepidOfferSkuData skuData;

    public RepidSingleDomainModel(MtopApi api) {
        super(api);
    }

    /**
     * The same selection instance is refilled on every response and returned as the page data.
     */
    @Override
    public Object transferData(Object data) {
        this.skuData = (RepidOfferSkuData) data;
        this.skuSelection.setSkuData(this.skuData);
        this.skuSelection.setupData();
        return this.skuSelection;
    }
}
