/*
 * Event data posted to ask for the order list to expand, carrying an index.
 */
package com.alibaba.wireless.buyerorder.eventhandler

data class ExpandOrderListEvent constructor(var expand: Boolean = true, var index: Int = 20)
