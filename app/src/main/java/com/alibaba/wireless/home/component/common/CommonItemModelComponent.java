/*
 * Concrete item-list component using CommonItemModelPOJO; its default data is a fresh object
 * corrected to validateItemSize, which is the inherited 0 unless a subclass overrides it.
 */
package com.alibaba.wireless.home.component.common;

import android.content.Context;

public class CommonItemModelComponent extends BaseItemModelComponent<CommonItemModelPOJO> {

    public CommonItemModelComponent(Context context) {
        super(context);
    }

    @Override
    public Class<CommonItemModelPOJO> getTransferClass() {
        return CommonItemModelPOJO.class;
    }

    @Override
    protected CommonItemModelPOJO createDefaultData() {
        CommonItemModelPOJO data = new CommonItemModelPOJO();
        data.correct(validateItemSize());
        return data;
    }

}
