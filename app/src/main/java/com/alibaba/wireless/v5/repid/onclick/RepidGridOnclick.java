/*
 * Handles taps on grid items. When the tapped view is the grid item area, the entry at the event
 * position is looked up in the grid order's list, and its cargo model is posted on the view
 * model's EventBus for subscribers. Taps on any other view are ignored.
 */
package com.alibaba.wireless.v5.repid.onclick;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.support.model.BaseModelSupport;
import com.alibaba.wireless.v5.repid.mtop.RepidGridOrderModel;
import com.alibaba.wireless.v5.repid.mtop.model.RepidCargoListModel;

import java.util.List;

public class RepidGridOnclick extends RepidBaseOnclick{

    /** 本身对象*/
    public ViewModelPOJO viewModelPOJO;
    public RepidGridOrderModel gridOrderModel;

    public RepidGridOnclick(BaseModelSupport repidGridOrder) {
        this.gridOrderModel = (RepidGridOrderModel)repidGridOrder;
    }

    @Override
    public void onClick(ClickEvent clickEvent) {
        if(clickEvent.getSource().getId()== R.id.repid_grid_linearid){
            // The list is read from the observable on every click rather than cached, so the
            // position indexes whatever the list holds at that moment.
            List<ViewModelPOJO> listobject = (List<ViewModelPOJO>) gridOrderModel.repidGridOrder.list.get();
            //得到对象实体类
            viewModelPOJO = listobject.get(clickEvent.getPosition());
            // The cast assumes every grid entry wraps a RepidCargoListModel.
            RepidCargoListModel cargoListModel = (RepidCargoListModel)viewModelPOJO.getPojo();
            gridOrderModel.getViewModel().getEventBus().post(cargoListModel);
        }
    }
}
