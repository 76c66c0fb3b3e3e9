/*
 * Holds the nullable paint and text colour strings for the selected and unselected states.
 */
package com.alibaba.wireless.newsearch.result.view.filter

data class ComponentAttribute(
        var paintUnSelected: String?,
        var paintSelected: String?,
        var textUnSelectColor: String?,
        var textSelectColor: String?
)
