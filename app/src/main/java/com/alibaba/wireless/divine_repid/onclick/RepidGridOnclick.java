/*
 * Handles clicks in a grid of cargo items. A click on the view with id repid_grid_linearid looks
 * up the clicked position in the grid order's list and takes the RepidCargoListModel inside that
 * ViewModelPOJO. It then posts that model on the view model's EventBus for subscribers. Clicks on
 * any other view are ignored.
 */
package com.alibaba.wireless.divine_repid.onclick;

import com.alibaba.wireless.R;
import com.alibaba.wireless.divine_repid.mtop.RepidGridOrderModel;
import com.alibaba.wireless.divine_repid.mtop.model.RepidCargoListModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.support.model.BaseModelSupport;

/**
 * MARK ALL GRID CLICKS
 */
public class RepidGridOnclick extends RepidBaseOnclick {
    public RepidGridOrderModel gridOrderModel;
    public ViewModelPOJO viewModelPOJO;

    public RepidGridOnclick(BaseModelSupport baseModelSupport) {
        // Only a RepidGridOrderModel is accepted; any other BaseModelSupport throws
        // ClassCastException at construction.
        gridOrderModel = (RepidGridOrderModel) baseModelSupport;
    }

    @Override
    public void onClick(ClickEvent event) {
        if (event.getSource().getId() == R.id.repid_grid_linearid) {
            // The event position must be within the current list, and the fetched POJO stays in
            // the field after the click.
            viewModelPOJO = (ViewModelPOJO) gridOrderModel.repidGridOrder.list.get().get(event.getPosition());
            RepidCargoListModel repidCargoListModel = (RepidCargoListModel) viewModelPOJO.getPojo();
            gridOrderModel.getViewModel().getEventBus().post(repidCargoListModel);
        }
    }
}
