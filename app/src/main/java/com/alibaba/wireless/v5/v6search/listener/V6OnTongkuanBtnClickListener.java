/*
 * Callback passing the search item model when its Tongkuan button is clicked.
 */
package com.alibaba.wireless.v5.v6search.listener;

import com.alibaba.wireless.v5.v6search.model.V6SearchItemModel;

public interface V6OnTongkuanBtnClickListener {
    void onTongkuanBtnClick(V6SearchItemModel itemModel);
}
