/*
 * Adapts CodePointSplitter.splitCodePoints to a String-to-list function type and returns its list
 * unchanged.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

// 把文本拆成逐步露出的单元。
internal class RevealUnitsFunction(
    private val receiver: CodePointSplitter
) : (String) -> List<String> {
    override fun invoke(text: String): List<String> {
        return receiver.splitCodePoints(text)
    }
}
