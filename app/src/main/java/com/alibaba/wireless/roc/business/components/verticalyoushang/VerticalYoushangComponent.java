/*
 * Binds YoushangPOJO data to the roc_vertical_youshang_layout layout through BaseMVVMComponent,
 * adding nothing beyond the data class and layout id it returns.
 */
package com.alibaba.wireless.roc.business.components.verticalyoushang;

import android.content.Context;

import com.alibaba.wireless.roc.business.R;
import com.alibaba.wireless.roc.business.components.verticalyoushang.model.YoushangPOJO;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

public class VerticalYoushangComponent extends BaseMVVMComponent<YoushangPOJO> {

    public VerticalYoushangComponent(Context context) {
        super(context);
    }

    @Override
    public Class<YoushangPOJO> getTransferClass() {
        return YoushangPOJO.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.roc_vertical_youshang_layout;
    }
}
