/*
 * Adds a "type" binding on top of the text bindings from TextViewSync, passing the attribute value
 * to TagView.changeType.
 */
package com.alibaba.wireless.offersupply.support;

import android.view.View;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.TextViewSync;
import com.alibaba.wireless.offersupply.widget.TagView;

public class ForwardTagViewSync extends TextViewSync {
    private static final String TAG = "ForwardTagViewSync";


    @Override
    public void buildSyncs() {
        super.buildSyncs();

        bind("type", new ISyncToView() {
            @Override
            public void syncToView(View view, String property, IViewModel viewModel, Object extra) {
                Object valueObj = AttributeUtil.getAttrValue(property, viewModel);
                // Null values are skipped. Any other value must be an Integer and the view a
                // TagView, or a cast throws ClassCastException.
                if (valueObj != null) {
                    TagView quickDeliveryTagView = (TagView) view;
                    quickDeliveryTagView.changeType((Integer)valueObj);
                }
            }
        });
    }
}
