/*
 * Supplies a registration pair of a fixed long key and a newly built CartItemDataParser on each
 * invoke.
 */
package com.alibaba.wireless.orderlistV2.ui.fragment

import com.taobao.android.dinamicx.expression.parser.IDXDataParser
import app.dynamicx.date.CartItemDataParser

internal object CartItemParserProvider : () -> Pair<Long, IDXDataParser> {

    override fun invoke(): Pair<Long, IDXDataParser> {
        return Pair(7519662698006502033L, CartItemDataParser())
    }
}
