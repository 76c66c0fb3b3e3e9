/*
 * Callback handed the SearchOfferModel whose Tongkuan button was clicked.
 */
package com.alibaba.wireless.v5.search.listener;

import com.alibaba.wireless.search.v5search.model.SearchOfferModel;

public interface OnTongkuanBtnClickListener {
    void onTongkuanBtnClick(SearchOfferModel model);
}
