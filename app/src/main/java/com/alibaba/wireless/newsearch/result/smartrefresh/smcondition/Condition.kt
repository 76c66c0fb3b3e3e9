/*
 * Contract for a check that reports whether it holds, with an error code and message.
 */
package com.alibaba.wireless.newsearch.result.smartrefresh.smcondition

interface Condition {
  /**
   * 返回true,表示满足了条件
   */
  fun isSatisfied(): Boolean

  fun getErrorCode(): String

  fun getErrorMsg(): String
}
