/*
 * Binds the view-model attribute "disable" to a CoverLinearLayout: buildSyncs keeps the bindings
 * inherited from ViewSync and adds one handler that reads the attribute value and passes it to
 * setDisable.
 */
package com.alibaba.wireless.offersupply.support;

import android.view.View;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ViewSync;
import com.alibaba.wireless.offersupply.widget.CoverLinearLayout;

public class CoverLinearLayoutSync extends ViewSync {

    @Override
    public void buildSyncs() {
        super.buildSyncs();

        bind("disable", new ISyncToView() {
            @Override
            public void syncToView(View view, String property, IViewModel viewModel, Object extra) {
                Object valueObj = AttributeUtil.getAttrValue(property, viewModel);
                // A null or non-Boolean value leaves the layout unchanged, and the cast assumes
                // the bound view is a CoverLinearLayout.
                if (valueObj != null) {
                    CoverLinearLayout view1 = (CoverLinearLayout) view;
                    if (valueObj instanceof Boolean) {
                        view1.setDisable((Boolean) valueObj);
                    }
                }
            }
        });
    }
}
