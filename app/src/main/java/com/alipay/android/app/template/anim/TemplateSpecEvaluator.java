/*
 * Interpolates a single packed unit spec in the same way as the array evaluator. The Object
 * overload casts both values to Integer and delegates to the typed overload.
 */
package com.alipay.android.app.template.anim;

import android.animation.TypeEvaluator;
import android.util.Log;

import com.alipay.android.app.template.util.TemplateUnitSpec;

public class TemplateSpecEvaluator implements TypeEvaluator {

    @Override
    public Object evaluate(float t, Object start, Object end) {
        return evaluate(t, (Integer) start, (Integer) end);
    }

    public Integer evaluate(float t, Integer start, Integer end) {
        // A null start is treated as spec 0, but end is unboxed as given, so it must not be null.
        if (start == null) {
            start = 0;
        }

        Log.e("TemplateSpecEvaluator", " evaluate  " + t + "  " + start + "  " + end);

        int mode = TemplateUnitSpec.getMode(start);
        int value = TemplateUnitSpec.getValue(start);
        int endMode = TemplateUnitSpec.getMode(end);
        int endValue = TemplateUnitSpec.getValue(end);

        // mode 1073741824 wins over mode 0, which wins over the end mode
        if (mode == 1073741824 || endMode == 1073741824) {
            endMode = 1073741824;
        } else if (mode == 0 || endMode == 0) {
            endMode = 0;
        }

        // For example, values 0 to 100 at t 0.3 give 30, which is packed with the resolved mode.
        return TemplateUnitSpec.makeUnitSpec((int) (value + (endValue - value) * t), endMode);
    }
}
