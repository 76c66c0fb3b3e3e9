/*
 * Tags what triggered a back-to-top scroll; only user actions expand the summary.
 */
package com.alibaba.wireless.newsearch.result.view.fragment

enum class BackToTopSource(val shouldExpandSummary: Boolean) {
  AUTOMATIC_LIST_REFRESH(shouldExpandSummary = false),
  USER_ACTION(shouldExpandSummary = true),
}
