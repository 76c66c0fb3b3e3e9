/*
 * Immutable pair of a PropertyValuesHolder's toString text and its simple class name, built by
 * BackgroundAnimatorDetector.getPropertyList.
 */
package com.alibaba.android.dingtalk.anrcanary.base.lost;

public class AnimatorProperty {
    private final String mMessage;

    private final String mClazz;

    public AnimatorProperty(String message, String clazz) {
        mMessage = message;
        mClazz = clazz;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getClazz() {
        return mClazz;
    }
}
