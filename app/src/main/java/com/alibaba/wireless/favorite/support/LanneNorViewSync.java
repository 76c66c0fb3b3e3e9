package com.alibaba.wireless.favorite.support;

import android.view.View;

import com.alibaba.wireless.favorite.widget.LanneNorView;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.TextViewSync;

public class LanneNorViewSync extends TextViewSync {
    private static final String TAG="LanneNorViewSync";

    @Override
    public void buildSyncs() {
        super.buildSyncs();
        bind("type", new ISyncToView() {
            @Override
            public void syncToView(View owner, String attr, IViewModel iViewModel, Object changedValue) {
                // The bound value must be an Integer and the owner a LanneNorView; a null value is
                // skipped and the previous type stays.
                Object value = AttributeUtil.getAttrValue(attr, iViewModel);
                if (value != null) {
                    LanneNorView textView = (LanneNorView) owner;
                    textView.changeType((Integer)value);
                }
            }
        });
    }
}
