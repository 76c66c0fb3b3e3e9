/*
 * Binds the "companyLevel" attribute to a VerticalLevelView. The value is read from the view
 * model, parsed as an int and handed to setLevel, which rebuilds the icons. VerticalLevelView
 * registers this sync from its static block.
 */
package com.alibaba.wireless.roc.business.components.verticalyoushang.view;

import android.view.View;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ViewSync;

public class LevelViewSync extends ViewSync {

    @Override
    public void buildSyncs() {
        // Keeps any syncs the base class defines alongside this one.
        super.buildSyncs();
        bind("companyLevel", new ISyncToView() {
            @Override
            public void syncToView(View view, String s, IViewModel iViewModel, Object obj) {
                Object object = AttributeUtil.getAttrValue(s, iViewModel);
                // A missing value leaves the view as it is.
                if (object != null) {
                    VerticalLevelView levelView = (VerticalLevelView) view;
                    if (levelView != null) {
                        // Text such as "3.5" or "" makes parseInt throw NumberFormatException.
                        int num = Integer.parseInt(object.toString());
                        levelView.setLevel(num);
                    }
                }
            }
        });
    }

}
