/*
 * Defines a handler contract that converts a search offer model and keyword into an item model,
 * identified by an integer item type.
 */
package com.alibaba.wireless.search.v6search.model.factory;

import com.alibaba.wireless.search.v6search.model.V6SearchItemModel;
import com.alibaba.wireless.search.v6search.model.V6SearchOfferModel;

/**
 * 搜索数据分发接口
 */

public interface ISearchDataHandler {
   V6SearchItemModel handleData(V6SearchOfferModel v6SearchOfferModel, String keyword);
   int getItemType();
}
