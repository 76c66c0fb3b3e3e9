package com.alibaba.wireless.newsearch.result.aisummary.view

import com.alibaba.wireless.markwon.Prop

/**
 * Render properties of the AI summary's markdown text: the link title that picks a link's marker
 * style.
 */
internal object TextStyle {
    private val LINK_TITLE: Prop<String> = Prop.of("ai-summary-link-title")

    fun linkTitleProp(): Prop<String> = LINK_TITLE
}
