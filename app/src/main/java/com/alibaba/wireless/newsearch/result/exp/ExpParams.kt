/*
 * Holds the experiment-keys string for a request, with a fixed default value.
 */
package com.alibaba.wireless.newsearch.result.exp

data class ExpParams(
    val expKeys: String = "Zeus_20250520162235_677"
)
