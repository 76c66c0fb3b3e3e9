/*
 * Provides a Dinamic view constructor that renders a number and its unit as styled spannable text
 * in a plain TextView. initializeView creates that TextView. setNumber receives the ten bound
 * attributes in attrSet order, fills in default colors and sizes, and passes everything to
 * PriceFormatter.buildSpannedText. The result becomes the view's text.
 */
package com.alibaba.wireless.workbench.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.dinamic.dinamic.DinamicAttr;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;

import app.util.core.PriceFormatter;

public class NumberTextView extends DinamicViewAdvancedConstructor {
    private static transient ISurgeon $surgeonFlag;

    // Empty text and "0" fall back to the default value
    private int parseNumber(String str, int defaultValue) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "3")) {
            return ((Integer) ipChange.surgeon$dispatch("3", new Object[]{this, str, Integer.valueOf(defaultValue)})).intValue();
        } else if (!TextUtils.isEmpty(str) && !"0".equals(str)) {
            // Non-numeric text such as "12px" also falls back, through the caught
            // NumberFormatException, while "-3" parses to -3. Because "0" falls back too, a
            // dScaleCount of "0" becomes 1 rather than 0.
            try {
                return Integer.parseInt(str);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    @Override
    public View initializeView(String name, Context context, AttributeSet attributeSet) {
        ISurgeon ipChange = $surgeonFlag;
        return InstrumentAPI.support(ipChange, "1") ? (View) ipChange.surgeon$dispatch("1", new Object[]{this, name, context, attributeSet}) : new TextView(context);
    }

    /**
     * The attrSet names map by position to the parameters after textView, so reordering either
     * list assigns values to the wrong parameter.
     */
    @DinamicAttr(attrSet = {"dNumber", "dNumberTextSize", "dNumberColor", "dNumberStyle", "dUnitTextSize", "dUnitColor", "dUnitStyle", "dAdjustLength", "dAdjustSize", "dScaleCount"})
    public void setNumber(TextView textView, String number, String numberTextSize, String numberColor, String numberStyle, String unitTextSize, String unitColor, String unitStyle, String adjustLength, String adjustSize, String scaleCount) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "2")) {
            ipChange.surgeon$dispatch("2", new Object[]{this, textView, number, numberTextSize, numberColor, numberStyle, unitTextSize, unitColor, unitStyle, adjustLength, adjustSize, scaleCount});
        } else if (TextUtils.isEmpty(number)) {
        } else {
            // Reached only for a non-empty number; an empty number leaves the view's existing text
            // unchanged.
            if (TextUtils.isEmpty(numberColor)) {
                numberColor = "#333333";
            }
            if (TextUtils.isEmpty(unitColor)) {
                unitColor = "#333333";
            }
            // When an attribute is empty, "0" or unparseable, these defaults apply: number size
            // 16, unit size 11, adjust length 0, adjust size 0 and scale count 1.
            SpannableStringBuilder buildSpannedText = PriceFormatter.buildSpannedText(number, parseNumber(numberTextSize, 16), numberColor, numberStyle, parseNumber(unitTextSize, 11), unitColor, unitStyle, parseNumber(adjustLength, 0), parseNumber(adjustSize, 0), parseNumber(scaleCount, 1));
            if (textView == null) {
                return;
            }
            textView.setText(buildSpannedText);
        }
    }
}
