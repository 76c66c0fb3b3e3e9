/*
 * Callback handed the SearchOfferModel whose Tongkuan view was clicked.
 */
package com.alibaba.wireless.v5.search.listener;

import com.alibaba.wireless.search.v5search.model.SearchOfferModel;

public interface OnTongkuanViewClickListener {
    void onTongkuanViewClick(SearchOfferModel model);
}
