/*
 * Flattens the cargo entries of every replenishment list view model into one observable itemList.
 * Each entry is built, wrapped and tagged with the grid offer item layout under the key
 * itemLayout. The data model must already be set through the base class.
 */
package com.alibaba.wireless.divine_repid.mtop.model;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.util.ViewModelUtil;

import java.util.ArrayList;
import java.util.List;

public final class RepidReplenishmentModel extends RepidReplenishmentBase {

    public final OBListField itemList = new OBListField();

    public final void buildItemList() {
        // With no list, the method returns before itemList is touched, so any earlier items stay
        // in place.
        if (getReplenishmentListViewModel() == null) {
            return;
        }
        List<RepidListViewModel> listViewModel = getReplenishmentListViewModel();
        List fields = new ArrayList();
        for (int i = 0; i < listViewModel.size(); i++) {

            // Each cargoList must be non-null. Items follow list order and then cargo order, so
            // lists with 2 and 3 cargos give 5 items.
            for (int j = 0; j < listViewModel.get(i).cargoList.size(); j++) {
                final RepidCargoListModel model = listViewModel.get(i).cargoList.get(j);
                model.buildData();
                fields.add(ViewModelUtil.wrap(model).putValue(R.layout.repid_gridfrag_offer_item, "itemLayout"));
            }
        }
        itemList.set(fields);
    }
}
