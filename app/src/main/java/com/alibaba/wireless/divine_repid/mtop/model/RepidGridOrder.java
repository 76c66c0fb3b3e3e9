/*
 * Flattens the cargo entries of every group into one grid list. Each RepidCargoListModel is
 * rebuilt with buildData and wrapped with the grid offer item layout, and the result replaces the
 * observable list in a single set call.
 */
package com.alibaba.wireless.divine_repid.mtop.model;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.util.POJOBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RepidGridOrder extends RepidBaseOrder {

    public OBListField list = new OBListField();

    @Override
    public void buildList() {
        // With no data the method returns early, so the grid keeps whatever it showed before.
        if (getData() == null) return;
        List data = getData();
        List result = new ArrayList();
        for (int i = 0; i < data.size(); i++) {
            // Each group's cargoList must be non-null here, since its size is read without a
            // check.
            for (int j = 0; j < ((RepidListViewModel) data.get(i)).cargoList.size(); j++) {
                RepidCargoListModel repidCargoListModel = ((RepidListViewModel) data.get(i)).cargoList.get(j);
                repidCargoListModel.buildData();
                result.add(POJOBuilder.build(repidCargoListModel).addField("itemLayout", R.layout.repid_gridfrag_offer_item));
            }
        }
        list.set(result);
    }

    /**
     * Re-runs buildData on every cargo entry without rebuilding the list, so the rows already
     * wrapped by buildList see the refreshed values.
     */
    public void chageBjColor() {
        if (getData() == null) return;
        Iterator it = getData().iterator();
        while (it.hasNext()) {
            RepidListViewModel repidListViewModel = (RepidListViewModel) it.next();
            Iterator iterator = repidListViewModel.cargoList.iterator();
            while (iterator.hasNext()) {
                RepidCargoListModel repidCargoListModel = (RepidCargoListModel) iterator.next();
                repidCargoListModel.buildData();
            }
        }
    }

}
