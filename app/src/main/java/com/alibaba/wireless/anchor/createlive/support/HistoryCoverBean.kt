/*
 * Holds a history cover's URL, its click rate and a selected flag that defaults to false.
 */
package com.alibaba.wireless.anchor.createlive.support

data class HistoryCoverBean(
  val coverUrl: String?,
  val rate: Float?,
  val isSelected: Boolean?= false
)
