/*
 * Feeds each RepidDataModel response into one long-lived RepidGridOrder, rebuilds its grid items
 * and posts that same order object on the view model's event bus.
 */
package com.alibaba.wireless.v5.repid.mtop;

import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;
import com.alibaba.wireless.v5.repid.mtop.model.RepidDataModel;
import com.alibaba.wireless.v5.repid.mtop.model.RepidGridOrder;

public class RepidGridOrderModel extends MtopModelSupport{
    public RepidGridOrder repidGridOrder = new RepidGridOrder() ;
    @Override
   public Object transferData(Object responseData) {
       // A null response leaves the previous data and list untouched and posts nothing.
       if (responseData == null){
           return  repidGridOrder;
       }
        RepidDataModel result = (RepidDataModel) responseData;
       repidGridOrder.setData(result);
      repidGridOrder.buildList();
       getViewModel().getEventBus().post(repidGridOrder);

       return repidGridOrder;
    }


}
