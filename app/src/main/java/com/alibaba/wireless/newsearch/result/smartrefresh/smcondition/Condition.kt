package com.alibaba.wireless.newsearch.result.smartrefresh.smcondition

/**
 * A check exposing its result together with an error code and message.
 */
interface Condition {
  /**
   * 返回true,表示满足了条件
   */
  val isSatisfied: Boolean

  val errorCode: String

  val errorMsg: String
}
