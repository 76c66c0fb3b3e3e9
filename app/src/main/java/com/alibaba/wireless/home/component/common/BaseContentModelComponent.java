/*
 * Litho component whose data holds a single ItemModel under content. Default data is built by
 * running correct on an empty object, which guarantees a non-null content. validate accepts data
 * only when content exists and validateItemModel approves it. The base validateItemModel returns
 * false, so a subclass must override it before any data can pass.
 */
package com.alibaba.wireless.home.component.common;

import android.content.Context;

import com.alibaba.wireless.home.common.data.ItemModel;
import com.alibaba.wireless.home.ui.component.LithoComponent;

public class BaseContentModelComponent extends LithoComponent<BaseContentModelPOJO> {

    public BaseContentModelComponent(Context context) {
        super(context);
    }

    @Override
    public Class<BaseContentModelPOJO> getTransferClass() {
        return BaseContentModelPOJO.class;
    }

    @Override
    protected BaseContentModelPOJO createDefaultData() {
        BaseContentModelPOJO data = new BaseContentModelPOJO();
        correct(data);
        return data;
    }

    @Override
    public boolean validate(BaseContentModelPOJO data) {
        // Null data or null content fails here, before the item check runs.
        if (data != null && data.getContent() != null) {
            if (data.getContent() != null) {
                if (validateItemModel(data.getContent())) {
                    return true;
                } else { // 校验不通过
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    public boolean validateItemModel(ItemModel itemModel) {
        return false;
    }

    @Override
    public void correct(BaseContentModelPOJO data) {
        super.correct(data);
        if (data != null) {
            // Filling a missing content with an empty ItemModel lets later getContent reads skip
            // null checks, though validate still depends on validateItemModel.
            if (null == data.getContent()) {
                data.setContent(new ItemModel());
            }
        }
    }

}
