package support;

import com.alibaba.wireless.divine_repid.mtop.model.RepidDataModel;
import com.alibaba.wireless.divine_repid.mtop.model.RepidSupplierOrder;
import com.alibaba.wireless.mvvm.support.model.BaseDomainModel;

/**
 * The model of the replenishment supplier page: the data it is given becomes the supplier order, whose
 * list is rebuilt (as RepidSupplierModel does for the older page).
 */
public class SupplierModelSupport extends BaseDomainModel {
    private final RepidSupplierOrder order = new RepidSupplierOrder();

    @Override
    public Object transferData(Object data) {
        order.setData((RepidDataModel) data);
        order.buildList();
        return order;
    }
}
