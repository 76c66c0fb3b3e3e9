/*
 * Single-method callback contract that delivers a search offer model when a view is clicked.
 */
package com.alibaba.wireless.search.v5search.listener;

import com.alibaba.wireless.search.v5search.model.SearchOfferModel;

public interface OnTongkuanViewClickListener {
    public void onTongkuanViewClick(SearchOfferModel searchOfferModel);
}
