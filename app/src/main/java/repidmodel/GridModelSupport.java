package repidmodel;

import com.alibaba.wireless.divine_repid.mtop.model.RepidDataModel;
import com.alibaba.wireless.divine_repid.mtop.model.RepidGridOrder;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.model.BaseDomainModel;

/**
 * The model of the replenishment grid page: the data it is given becomes the grid order, whose item
 * list is rebuilt and which is then posted on the view model's event bus (as RepidGridOrderModel does
 * for the older page). dataModel.listItems is that order's list, the one the grid binds and its click
 * handler reads.
 */
public class GridModelSupport extends BaseDomainModel {
    private final RepidGridOrder order = new RepidGridOrder();
    public final GridData dataModel = new GridData(order.list);

    @Override
    public Object transferData(Object data) {
        if (data == null) {
            return order;
        }
        order.setData((RepidDataModel) data);
        order.buildList();
        getViewModel().getEventBus().post(order);
        return order;
    }

    /** The grid's data: its list of item wrappers. */
    public static final class GridData {
        public final OBListField listItems;

        GridData(OBListField listItems) {
            this.listItems = listItems;
        }
    }
}
