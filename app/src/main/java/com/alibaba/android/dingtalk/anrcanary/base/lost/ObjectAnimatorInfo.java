/*
 * Extends the value-animator info with the target's string form and, when the target is a View or
 * a Drawable hosted by one, that view's path; otherwise mViewPath stays null.
 */
package com.alibaba.android.dingtalk.anrcanary.base.lost;

public class ObjectAnimatorInfo extends ValueAnimatorInfo {
    private String mTarget;
    private String mViewPath;

    @Override
    public AnimatorType getAnimatorType() {
        return AnimatorType.OBJECT;
    }

    public String getTarget() {
        return mTarget;
    }

    public void setTarget(String target) {
        mTarget = target;
    }

    public String getViewPath() {
        return mViewPath;
    }

    public void setViewPath(String viewPath) {
        mViewPath = viewPath;
    }
}
