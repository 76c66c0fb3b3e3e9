/*
 * Interpolates four packed unit specs at once for an animator. It splits each start and end entry
 * into mode and value with TemplateUnitSpec, then repacks the blended value.
 */
package com.alipay.android.app.template.anim;

import android.animation.TypeEvaluator;

import com.alipay.android.app.template.util.TemplateUnitSpec;

public class TemplateSpecArrayEvaluator implements TypeEvaluator<int[]> {
    @Override
    public int[] evaluate(float t, int[] start, int[] end) {
        int mode = 0;
        int startValue = 0;
        int endMode = 0;
        int endValue = 0;
        int value = 0;

        // Only the first four entries are computed, so both arrays need at least four entries; any
        // extra entries in the result stay 0.
        int[] result = new int[end.length];
        for (int i = 0; i < 4; i++) {
            int startSpec = start[i];
            int endSpec = end[i];
            mode = TemplateUnitSpec.getMode(startSpec);
            startValue = TemplateUnitSpec.getValue(startSpec);

            endMode = TemplateUnitSpec.getMode(endSpec);
            endValue = TemplateUnitSpec.getValue(endSpec);

            // mode 1073741824 wins over mode 0, which wins over the end mode
            if (mode == 1073741824 || endMode == 1073741824) {
                endMode = 1073741824;
            } else if (mode == 0 || endMode == 0) {
                endMode = 0;
            }

            // The linear blend is truncated toward zero: start 10, end 25 and t 0.5 give 10 + 15 *
            // 0.5 = 17.5, stored as 17.
            value = (int) (startValue + (endValue - startValue) * t);
            result[i] = TemplateUnitSpec.makeUnitSpec(value, endMode);
        }
        return result;
    }
}
