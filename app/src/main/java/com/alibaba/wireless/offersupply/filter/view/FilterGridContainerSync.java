/*
 * Pushes the view model's "countAndRow" attribute into a FilterGridContainer whenever it changes.
 * The attribute's string form is split on "_" into a count and a row number, which are passed to
 * setCount.
 */
package com.alibaba.wireless.offersupply.filter.view;

import android.view.View;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.event.AttributeEvent;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ViewSync;

public class FilterGridContainerSync extends ViewSync {
    @Override
    public void onCreateView(AttributeEvent event, final BindContext bindContext) {
        super.onCreateView(event, bindContext);
    }

    @Override
    public void buildSyncs() {
        super.buildSyncs();
        bind("countAndRow", new ISyncToView() {
            @Override
            public void syncToView(View view, String xpath, IViewModel vm, Object newValue) {
                FilterGridContainer filterContainer = (FilterGridContainer) view;
                Object countAndRow = AttributeUtil.getAttrValue(xpath, vm);
                // A null attribute fails at toString and a non-numeric part fails in
                // Integer.valueOf; either way the catch below swallows it and the container keeps
                // its previous setting.
                try {
                    String countAndRowStr = countAndRow.toString();
                    String[] strList = countAndRowStr.split("_");
                    // For example "12_3" gives count 12 and row 3, while "12" or "1_2_3" splits
                    // into the wrong number of parts and is skipped.
                    if (strList.length == 2) {
                        int count = Integer.valueOf(strList[0]);
                        int row = Integer.valueOf(strList[1]);
                        filterContainer.setCount(count, row);
                    }
                } catch (Throwable t) {
                    // Ignore
                }
            }
        });
    }
}
