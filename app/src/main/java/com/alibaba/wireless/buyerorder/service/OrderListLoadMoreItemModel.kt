/*
 * This is a footer load-more model with no additions to LoadMoreFooterItemModel.
 */
package com.alibaba.wireless.buyerorder.service

import com.alibaba.wireless.cyber.model.LoadMoreFooterItemModel

class OrderListLoadMoreItemModel : LoadMoreFooterItemModel() {

}
