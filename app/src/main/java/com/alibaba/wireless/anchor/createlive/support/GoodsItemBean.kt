/*
 * Holds one goods entry: id, cover, title, price and a mutable type that defaults to 1.
 */
package com.alibaba.wireless.anchor.createlive.support

data class GoodsItemBean(
  val id: Long?,
  val coverUrl: String?,
  val title: String?,
  val price: String?,
  var type: Int = 1
)
