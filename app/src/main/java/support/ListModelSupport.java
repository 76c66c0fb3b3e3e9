package support;

import com.alibaba.wireless.divine_repid.mtop.model.RepidDataModel;
import com.alibaba.wireless.divine_repid.mtop.model.RepidListOrder;
import com.alibaba.wireless.divine_repid.mtop.model.RepidOfferSkuModel;
import com.alibaba.wireless.mvvm.support.model.BaseDomainModel;

/**
 * The model of the replenishment list page: the data it is given becomes the list order, whose item
 * list is rebuilt and which is then posted on the view model's event bus (as RepidListOrderModel does
 * for the older page). listModel takes the SKUs picked for an offer into that order.
 */
public class ListModelSupport extends BaseDomainModel {
    private final RepidListOrder order = new RepidListOrder();
    public final ListModel listModel = new ListModel();

    @Override
    public Object transferData(Object data) {
        order.setData((RepidDataModel) data);
        order.buildList();
        getViewModel().getEventBus().post(order);
        return order;
    }

    public final class ListModel {
        /** Adds the picked SKU to the order. */
        public void updateSku(RepidOfferSkuModel sku) {
            order.addSkuItem(sku);
        }
    }
}
