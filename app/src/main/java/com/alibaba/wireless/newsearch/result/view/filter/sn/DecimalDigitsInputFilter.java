/*
 * Keeps typed amounts to one decimal point and two decimal digits: filter inspects the existing
 * and incoming text and returns "" to refuse an edit, a rewritten string, or the source to accept
 * it.
 */
package com.alibaba.wireless.newsearch.result.view.filter.sn;

import android.text.InputFilter;
import android.text.Spanned;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * 输入金额的小数点有效位数
 *
 */
public class DecimalDigitsInputFilter implements InputFilter{
    private static transient ISurgeon $surgeonFlag;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        ISurgeon surgeon = $surgeonFlag;
        // If the instrumentation hook supports id "1", it handles the whole call instead.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (CharSequence) surgeon.surgeon$dispatch("1", new Object[]{this, source, start, end, dest, dstart, dend});
        }
        // source是指将要输入的字,dest是指原来已经输入的字.
        String sourceText = source.toString();
        String destText = dest.toString();

        // 为0 并且输入不是小数点,不允许再输入
        if("0".equals(destText) && !".".equals(sourceText)) {
            return "";
        }

        if("".equals(destText) && ".".equals(sourceText)) {
            return "0.";
        }

        // 找到小数点的位置
        int index = destText.indexOf('.');
        // 已有小数点时，不替换它的输入不能再带小数点
        if (index >= 0 && sourceText.indexOf('.') >= 0 && !(dstart <= index && dend > index)) {
            return "";
        }
        // 已有小数点，且小数点在首位或小数位已满两位时，不允许在小数点之后再输入
        if (index >= 0
                && (index <= 0 || dest.length() - index > 2)) {
            if (dend > index){
                return "";
            }
        }

        return source;
    }

}
