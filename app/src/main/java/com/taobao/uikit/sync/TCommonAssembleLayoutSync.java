/*
 * Connects a TCommonAssembleLayout to the view model's event bus at creation time: if the layout
 * carries a CommonAssembleFeature, that feature gets the bus, and a layout without it is left
 * unchanged.
 */
package com.taobao.uikit.sync;

import com.alibaba.wireless.mvvm.sync.ViewSync;
import com.taobao.uikit.feature.features.CommonAssembleFeature;
import com.taobao.uikit.feature.view.TCommonAssembleLayout;

import com.alibaba.wireless.mvvm.event.AttributeEvent;

import com.alibaba.wireless.mvvm.support.BindContext;

public class TCommonAssembleLayoutSync extends ViewSync{

    @Override
    public void onCreateView(AttributeEvent viewContext, BindContext bindContext) {
        TCommonAssembleLayout layout = (TCommonAssembleLayout) viewContext.getView();

        CommonAssembleFeature feature = (CommonAssembleFeature) layout.findFeature(CommonAssembleFeature.class);
        if(feature!=null){
            feature.setEventBus(bindContext.iViewModel.getEventBus());
        }
    }
}
