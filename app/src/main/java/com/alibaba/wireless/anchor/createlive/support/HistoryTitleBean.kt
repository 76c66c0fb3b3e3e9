/*
 * Pairs a history title text with the text of its select label.
 */
package com.alibaba.wireless.anchor.createlive.support

data class HistoryTitleBean(
  val historyContent: String?,
  val selectDes: String?
)
