/*
 * Immutable state of one price toggle: visibility, checked state, label and tip text.
 */
package com.alibaba.wireless.newsearch.result.view.bar

data class PriceToggle(
    val visible: Boolean,
    val checked: Boolean,
    val label: String,
    val tip: String,
)
