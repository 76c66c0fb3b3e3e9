/*
 * Keeps a text input to a decimal number with at most two digits after the point. A lone leading 0
 * may only be followed by a point, and a point typed into empty text becomes "0.". A second point
 * is rejected, and returning "" drops the edit.
 */
package com.alibaba.wireless.search.aksearch.resultpage.filter;

import android.text.InputFilter;
import android.text.Spanned;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * 过滤小数点，允许输入2位小数
 */
public class DecimalDigitsInputFilter implements InputFilter {

    private static transient ISurgeon $surgeonFlag;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (CharSequence) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, source, start, end, dest, dstart, dend});
        }
        String input = source.toString();
        String originalText = dest.toString();
        if ("0".equals(originalText) && !".".equals(input)) //首位0只能后面跟小数点
        {
            return "";
        } else if ("".equals(originalText) && ".".equals(input))//空字符串不允许事件.开头
        {
            return "0.";
        }
        int pointIndex = originalText.indexOf('.');
        if (pointIndex >= 0) {
            if (input.indexOf('.') >= 0 && !(dstart <= pointIndex && dend > pointIndex)) {//已有小数点
                return "";
            }
            // dest.length() - pointIndex > 2 means two decimals already exist: for "11.11" it is 5
            // - 2 = 3. An edit ending after the point (dend > 2) is then rejected, while edits
            // before the point still pass.
            if (pointIndex <= 0 || (dest.length() - pointIndex > 2)) {//溢出 ，比如  11.11
                if (dend > pointIndex)//在溢出且使用复制粘贴的时候特殊处理
                {
                    return "";
                }
            }
        }
        return source;
    }
}
