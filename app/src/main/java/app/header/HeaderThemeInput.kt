/*
 * Immutable header theming options; every field has a default, so HeaderThemeInput() is disabled,
 * DEFAULT-styled, at full alpha.
 */
package app.header

import header.style.HeaderStyle

data class HeaderThemeInput(
    val enabled: Boolean = false,
    val style: HeaderStyle = HeaderStyle.DEFAULT,
    val summaryBackgroundUrl: String? = null,
    val reasoningBar: Boolean = false,
    val scroll: ScrollState = ScrollState(0, 0),
    val legacyBackgroundAlpha: Float = 1f,
)
