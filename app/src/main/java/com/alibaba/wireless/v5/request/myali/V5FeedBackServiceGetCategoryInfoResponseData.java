package com.alibaba.wireless.v5.request.myali;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Payload of the category-info response. It holds one CategoryQueryInfoResult in model, which
 * stays null until set.
 */
public class V5FeedBackServiceGetCategoryInfoResponseData implements IMTOPDataObject {

    private CategoryQueryInfoResult model;

    public CategoryQueryInfoResult getModel() {
        return model;
    }

    public void setModel(CategoryQueryInfoResult model) {
        this.model = model;
    }
}
