/*
 * Single-method callback contract that hands a search offer model to the implementer.
 */
package com.alibaba.wireless.search.v5search.listener;

import com.alibaba.wireless.search.v5search.model.SearchOfferModel;

public interface OnTongkuanBtnClickListener {
    public void onTongkuanBtnClick(SearchOfferModel searchOfferModel);
}
