/*
 * Wraps a bookable amount in a new OfferSaleInfoModel with no range check, so 0 or a negative
 * count is stored as given. A hook supporting id "1" can replace the result.
 */
package detail.convert;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferSaleInfoModel;

public final class SaleInfoConverter {
    private static transient ISurgeon $surgeonFlag;

    public final OfferSaleInfoModel toSaleInfoModel(int canBookedAmount) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (OfferSaleInfoModel) surgeon.surgeon$dispatch("1", new Object[]{this, canBookedAmount});
        }
        OfferSaleInfoModel saleInfoModel = new OfferSaleInfoModel();
        saleInfoModel.setCanBookedAmount(canBookedAmount);
        return saleInfoModel;
    }
}
