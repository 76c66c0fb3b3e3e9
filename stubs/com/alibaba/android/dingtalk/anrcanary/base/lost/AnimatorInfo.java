// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.base.lost.AnimatorInfo of the ANR monitor SDK (missing from the in-tree copy): the base of the running-animator descriptions BackgroundAnimatorDetector builds (value, object and set animators).
package com.alibaba.android.dingtalk.anrcanary.base.lost;

public abstract class AnimatorInfo {
    /**
     * Class name of the animator described, kept as text so the report holds no reference to it.
     */
    private String mAnimatorClass;

    public abstract AnimatorType getAnimatorType();

    public String getAnimatorClass() {
        return mAnimatorClass;
    }

    public void setAnimatorClass(String animatorClass) {
        mAnimatorClass = animatorClass;
    }
}
