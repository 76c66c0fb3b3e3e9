/*
 * A search list item that also carries a list of inner filter models, adding only that field to
 * V6SearchItemModel.
 */
package com.alibaba.wireless.v5.v6search.model;

import java.util.List;

public class V6SearchInnerFilterItemModel extends V6SearchItemModel {


    /**
     * Null until set.
     */
    private List<V6SearchInnerFilterModel> filterModel;

    public List<V6SearchInnerFilterModel> getFilterModel() {
        return filterModel;
    }

    public void setFilterModel(List<V6SearchInnerFilterModel> filterModel) {
        this.filterModel = filterModel;
    }

}
