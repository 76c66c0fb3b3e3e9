/*
 * Returns a TemplateIcecreamAnimator on API level 14 or higher and null below it, so callers must
 * check for null.
 */
package com.alipay.android.app.template.anim;

import android.os.Build;

public class TemplateAnimatorFactory {
    public static ITemplateAnimator getTemplateIcecreamAnimator() {
        if (Build.VERSION.SDK_INT >= 14) {
            return new TemplateIcecreamAnimator();
        }
        return null;
    }
}
