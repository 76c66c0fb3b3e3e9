/*
 * Builds the bindable row list from the order data. Each non-null RepidListViewModel that has a
 * purchaseMemberModel becomes a row tagged with the repid_supplier_item layout. A footer row using
 * repid_mainlist_botter_sup is appended when data.actionName is non-empty. Nothing is set when
 * getData() returns null.
 */
package com.alibaba.wireless.v5.repid.mtop.model;

import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.util.POJOBuilder;

import java.util.ArrayList;
import java.util.List;

public class RepidSupplierOrder extends RepidBaseOrder {

    public OBListField list =new OBListField();
    @Override
    public void buildList() {
        if(this.getData()!=null) {
            List items = new ArrayList<>();
            List<RepidListViewModel> listObject = this.getData();
            for(RepidListViewModel repidListViewModel:listObject){
                if(repidListViewModel!=null&&repidListViewModel.purchaseMemberModel!=null) {
                    items.add(POJOBuilder.build(repidListViewModel.purchaseMemberModel).addField("itemLayout", Integer.valueOf(R.layout.repid_supplier_item)));
                }
            }
            if(!TextUtils.isEmpty(data.actionName)) {
                items.add(POJOBuilder.build().addField("itemLayout", Integer.valueOf(R.layout.repid_mainlist_botter_sup)));
            }

            list.set(items);
        }
    }
}
