/*
 * Subclass of LoadMoreFooterItemModel that adds no state or behaviour of its own.
 */
package com.alibaba.wireless.buyerorder.service;

import com.alibaba.wireless.cyber.model.LoadMoreFooterItemModel;

public final class LoadMoreFooterItem extends LoadMoreFooterItemModel {
    public LoadMoreFooterItem() {
        super();
    }
}
