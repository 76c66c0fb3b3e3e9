// Stand-in for the payment SDK class com.alipay.android.app.template.anim.TemplateIcecreamAnimator (not served):
// the template animator of API 14 and up; here a layout request lays the view out again at once, without animation.
package com.alipay.android.app.template.anim;

public class TemplateIcecreamAnimator extends ITemplateAnimator {
    @Override
    public void requestLayout(int p0, android.view.View p1) {
        if (p1 != null) {
            p1.requestLayout();
        }
    }
}
