/*
 * Sets a TextView's text size from a bound value. An Integer or a plain digit string is taken in
 * sp, a string ending in "sp" in sp, and one ending in "dp" in dp. Null leaves the size as it is;
 * strings in other forms, other types and values that fail to parse are ignored and do not change
 * the size.
 */
package com.alibaba.wireless.mvvm.sync;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;

public final class TextSizeSync implements ISyncToView {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final void syncToView(final View view, final String bindKey,
                                 final IViewModel bindModel, final Object iChange) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view, bindKey, bindModel, iChange});
            return;
        }
        final Object v = SyncValueHelper.resolveValue(bindKey, bindModel);

        if (null == v) {
            return;
        }

        TextView textView = (TextView) view;
        // The catch covers NumberFormatException from the parses, for example a digit string such
        // as "12345678901" that is too large for an int.
        try {
            if (v instanceof Integer) {
                // 默认是sp值
                textView.setTextSize((Integer) v);
            } else if (v instanceof String) {
                String temp = v.toString();
                // 还是需要考虑一下几种匹配case,因为在android中文本尺寸是特指sp值
                if (TextUtils.isDigitsOnly(temp)) {// 18
                    textView.setTextSize(Integer.parseInt(temp));
                } else if (temp.endsWith("sp")) {// 32sp
                    // replace removes every "sp", not only the suffix. For example, "32sp" gives
                    // 32, while "1.5sp" fails parseInt and is dropped by the catch.
                    textView.setTextSize(Integer.parseInt(temp.replace("sp", "")));
                } else if (temp.endsWith("dp")) {// 48dp
                    // COMPLEX_UNIT_DIP scales by screen density and not by the user's font scale,
                    // so "48dp" keeps its size when the system font size changes.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                            Integer.parseInt(temp.replace("dp", "")));
                }
            }
        } catch (Exception e) {
            // 无法解析的尺寸直接忽略
        }

    }
}
