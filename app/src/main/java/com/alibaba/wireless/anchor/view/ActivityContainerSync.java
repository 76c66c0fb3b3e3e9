/*
 * Connects the model attribute refreshUI to an ActivityContainer. When the attribute syncs, the
 * DinamicData value found at its detail path is unpacked into template and data and passed to
 * refreshUI.
 */
package com.alibaba.wireless.anchor.view;

import android.view.View;

import com.alibaba.wireless.anchor.view.data.DinamicData;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.event.AttributeEvent;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ViewSync;

public class ActivityContainerSync extends ViewSync {

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    @Override
    public void onCreateView(AttributeEvent event, BindContext bindContext) {
        super.onCreateView(event, bindContext);
    }


    @Override
    public void buildSyncs() {
        super.buildSyncs();
        bind("refreshUI", new ISyncToView() {
            @Override
            public void syncToView(View androidView, String detailPath, IViewModel model,
                                   Object attr) {
                // The cast sits outside the try, so attaching this sync to any other view type
                // throws ClassCastException.
                ActivityContainer container = (ActivityContainer)androidView;
                Object value = AttributeUtil.getAttrValue(detailPath, model);
                try {
                    // Values that are null or not DinamicData are skipped without touching the
                    // view, and any Throwable thrown by refreshUI is swallowed.
                    if (value instanceof DinamicData) {
                        DinamicData data = (DinamicData)value;
                        container.refreshUI(data.dinamicTemplate, data.data);
                    }
                } catch (Throwable e) {
                }

            }
        });
    }
}
