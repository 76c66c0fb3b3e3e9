/*
 * Holds the settings read from a ValueAnimator: property descriptions, update-listener class
 * names, duration, repeat count and mode, and interpolator text. ObjectAnimatorInfo extends it
 * with target details. The scalar setters return this so calls can be chained, while the list
 * setters return nothing.
 */
package com.alibaba.android.dingtalk.anrcanary.base.lost;

import java.util.List;

public class ValueAnimatorInfo extends AnimatorInfo {
    /**
     * The detector always sets this list, possibly empty, but never null; it stays null if it is
     * never set.
     */
    private List<AnimatorProperty> mPropertyList;
    private List<String> mListenerList;

    private long mDuration;

    private int mRepeatCount;

    /**
     * Stores the raw int from ValueAnimator.getRepeatMode.
     */
    private int mRepeatMode;

    /**
     * Holds the interpolator's string form from ACUtils.getSafeString, not the interpolator
     * object.
     */
    private String mInterpolator;

    @Override
    public AnimatorType getAnimatorType() {
        return AnimatorType.VALUE;
    }

    public List<AnimatorProperty> getPropertyList() {
        return mPropertyList;
    }

    public void setPropertyList(List<AnimatorProperty> propertyList) {
        mPropertyList = propertyList;
    }

    public long getDuration() {
        return mDuration;
    }

    public ValueAnimatorInfo setDuration(long duration) {
        mDuration = duration;
        return this;
    }

    public int getRepeatCount() {
        return mRepeatCount;
    }

    public ValueAnimatorInfo setRepeatCount(int repeatCount) {
        mRepeatCount = repeatCount;
        return this;
    }

    public int getRepeatMode() {
        return mRepeatMode;
    }

    public ValueAnimatorInfo setRepeatMode(int repeatMode) {
        mRepeatMode = repeatMode;
        return this;
    }

    public String getInterpolator() {
        return mInterpolator;
    }

    public ValueAnimatorInfo setInterpolator(String interpolator) {
        mInterpolator = interpolator;
        return this;
    }

    public List<String> getListenerList() {
        return mListenerList;
    }

    public void setListenerList(List<String> listenerList) {
        mListenerList = listenerList;
    }
}
