/*
 * Turns the base order's entries into supplier rows in an observable list, each row tagged with
 * the layout to render it.
 */
package com.alibaba.wireless.divine_repid.mtop.model;

import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;

import java.util.ArrayList;
import java.util.List;

public class RepidSupplierOrder extends RepidBaseOrder{

    public OBListField list = new OBListField();

    @Override
    public void buildList() {
        if (getData()==null) return;
        List<RepidListViewModel> compoentlist = getData();
        List<ViewModelPOJO> splist = new ArrayList<ViewModelPOJO>();

        for (RepidListViewModel cplist:compoentlist){
            // Null entries and entries without a purchaseMemberModel produce no row.
            if (cplist!=null&&cplist.purchaseMemberModel!=null){
                splist.add(POJOBuilder.build(cplist.purchaseMemberModel).addField("itemLayout", R.layout.repid_supplier_item));

            }

        }
        // The footer row has no source object and is added only when actionName is non-empty,
        // after every supplier row.
        if (!TextUtils.isEmpty(data.actionName)){
            splist.add(POJOBuilder.build().addField("itemLayout", R.layout.repid_mainlist_botter_sup));
        }
        this.list.set(splist);
    }
}
