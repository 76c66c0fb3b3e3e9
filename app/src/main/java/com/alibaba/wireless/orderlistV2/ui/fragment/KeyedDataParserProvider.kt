/*
 * Returns the key and DateCompareParser given at construction as a pair, so every invoke yields
 * the same parser instance.
 */
package com.alibaba.wireless.orderlistV2.ui.fragment

import com.taobao.android.dinamicx.expression.parser.IDXDataParser
import app.dynamicx.date.DateCompareParser

/** 数据解析器注册（key,value）。 */
internal class KeyedDataParserProvider(
    private val key: Long,
    private val value: DateCompareParser,
) : () -> Pair<Long, IDXDataParser> {

    override fun invoke(): Pair<Long, IDXDataParser> {
        return Pair(key, value)
    }
}
