/*
 * Turns the inherited replenishment list view models into bindable rows and publishes them by
 * replacing the contents of items. Each model with a purchase member becomes one supplier row, and
 * a footer row is appended when an action name is set.
 */
package com.alibaba.wireless.divine_repid.mtop.model;

import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.util.ItemBuilder;

import java.util.ArrayList;
import java.util.List;

public final class SupplierItemListModel extends RepidReplenishmentBase {

    public final OBListField items = new OBListField();

    public final void buildItems() {
        if(getReplenishmentListViewModel() == null)
            return;

        List<RepidListViewModel> list = getReplenishmentListViewModel();
        ArrayList arrayList = new ArrayList<>();

        for (RepidListViewModel model : list) {
            // Null models and models without a purchaseMemberModel are skipped, so there can be
            // fewer rows than list entries.
            if(model != null && model.purchaseMemberModel != null){
                arrayList.add(ItemBuilder.of(model.purchaseMemberModel)
                        .with(R.layout.repid_supplier_item, "itemLayout"));
            }
        }

        // The footer row has no backing model (ItemBuilder.empty) and always comes after every
        // supplier row.
        if(!TextUtils.isEmpty(dataModel.actionName)) {
            arrayList.add(ItemBuilder.empty().with(R.layout.repid_mainlist_botter_sup, "itemLayout"));
        }
        items.set(arrayList);
    }
}
