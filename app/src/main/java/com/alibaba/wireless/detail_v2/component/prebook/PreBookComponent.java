/*
 * Builds the pre-book info block by giving the base MVVM component its layout resource and
 * PreBookVM as the class for its data.
 */
package com.alibaba.wireless.detail_v2.component.prebook;

import android.content.Context;

import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

public class PreBookComponent extends BaseMVVMComponent<PreBookVM> {

    public PreBookComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.qx_detail_pre_book_info;
    }

    @Override
    public Class<PreBookVM> getTransferClass() {
        return PreBookVM.class;
    }
}
