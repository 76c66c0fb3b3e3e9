/*
 * Supplies a Dinamic expression parser whose evaluation ignores its operation list and params and
 * yields the current epoch time in milliseconds as a decimal string.
 */
package com.alibaba.wireless.live.dinamic;

import com.taobao.android.dinamic.expression.parser.AbsDinamicDataParser;
import com.taobao.android.dinamic.model.DinamicParams;

import java.util.List;

public class CurrentTimeMillisDataParser extends AbsDinamicDataParser {
    @Override
    public Object evalWithArgs(List operationList, DinamicParams dinamicParams) {
        // Read fresh on each call, so two evaluations of one expression can differ.
        return String.valueOf(System.currentTimeMillis());
    }
}
