/*
 * Collects TemplateLayoutParams waiting for layout in a lazily created single instance and flushes
 * them in one pass. addParamToLayout queues each params object at most once, judged by equals.
 * requestLayout calls requestLayout on every queued object and then empties the queue.
 */
package com.alipay.android.app.template.anim;

import com.alipay.android.app.template.util.TemplateLayoutParams;

import java.util.ArrayList;
import java.util.List;

public class AnimatorLayoutUtil {

    private        List<TemplateLayoutParams> mParamsToLayout = new ArrayList<TemplateLayoutParams>();
    private static AnimatorLayoutUtil         mInstance       = null;

    private AnimatorLayoutUtil() {
    }

    public static AnimatorLayoutUtil getInstance() {
        if (null == mInstance) {
            mInstance = new AnimatorLayoutUtil();
        }
        return mInstance;
    }

    public void requestLayout() {
        for (TemplateLayoutParams param : mParamsToLayout) {
            param.requestLayout();
        }
        mParamsToLayout.clear();
    }

    public void addParamToLayout(TemplateLayoutParams params) {
        if (!mParamsToLayout.contains(params)) {
            mParamsToLayout.add(params);
        }
    }

}
