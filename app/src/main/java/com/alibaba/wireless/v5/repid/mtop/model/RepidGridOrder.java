/*
 * Flattens every supplier group's cargoList into one observable grid list, refreshing each offer's
 * badge through buildData and tagging it with the grid item layout. chageBjColor reruns buildData
 * on the same offers without rebuilding the list, so badges can be refreshed in place.
 */
package com.alibaba.wireless.v5.repid.mtop.model;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.util.POJOBuilder;

import java.util.ArrayList;
import java.util.List;

public class RepidGridOrder extends RepidBaseOrder {
   public OBListField list = new OBListField();

    @Override
    public void buildList() {
        // Null data leaves the previous list in place.
        if (getData() == null) {
            return;
        }
        List<RepidListViewModel> models =   getData();
        List<ViewModelPOJO> items = new ArrayList<>();
        for(int i=0;i<models.size();i++){
            for(int k=0;k<models.get(i).cargoList.size();k++){
                RepidCargoListModel cargoListModels =models.get(i).cargoList.get(k);
                cargoListModels.buildData();
                items.add(POJOBuilder.build(cargoListModels).addField("itemLayout", R.layout.repid_gridfrag_offer_item));

            }
        }
        // Replaces the whole list at once, with items in group order and then offer order.
        list.set(items);
    }
    public void chageBjColor(){
        if(getData()==null){
            return;
        }
        List<RepidListViewModel> models =   getData();
        for(RepidListViewModel model:models){
            for(RepidCargoListModel model1:model.cargoList){
                model1.buildData();
            }
        }
    }
}
