/*
 * Fallback header theme strategy whose render ignores its input and always returns
 * HeaderThemeOverlay.EMPTY.
 */
package app.header2

import app.header.HeaderThemeInput
import app.header.HeaderThemeOverlay
import com.alibaba.wireless.newsearch.result.theme.strategy.HeaderThemeStrategy

object DefaultHeaderTheme : HeaderThemeStrategy {
    override fun render(input: HeaderThemeInput): HeaderThemeOverlay {
        return HeaderThemeOverlay.EMPTY
    }
}
