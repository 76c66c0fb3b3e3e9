/*
 * Describes an AnimatorSet through the info of its first ValueAnimator, found depth-first by the
 * detector; that child info is null when the set holds none.
 */
package com.alibaba.android.dingtalk.anrcanary.base.lost;

public class AnimatorSetInfo extends AnimatorInfo {
    private AnimatorInfo mFirstAnimatorInfo;

    @Override
    public AnimatorType getAnimatorType() {
        return AnimatorType.SET;
    }

    public void setFirstAnimatorInfo(AnimatorInfo firstAnimatorInfo) {
        mFirstAnimatorInfo = firstAnimatorInfo;
    }

    public AnimatorInfo getFirstAnimatorInfo() {
        return mFirstAnimatorInfo;
    }
}
