/*
 * Runnable that, when run, tells each non-null listener held by the given KeyboardStateHelper that
 * the soft keyboard is now hidden, passing a height of zero.
 */
package com.alibaba.wireless.detail.widget;

public final class HideKeyboardNotifier implements Runnable {

    public final KeyboardStateHelper keyboardStateHelper;

    public HideKeyboardNotifier(KeyboardStateHelper keyboardStateHelper) {
        this.keyboardStateHelper = keyboardStateHelper;
    }

    @Override
    public void run() {
        for (KeyboardStateHelper.SoftKeyboardStateListener listener : this.keyboardStateHelper.listeners) {
            if (null != listener) {
                listener.onSoftKeyboardChange(false, 0);
            }
        }
    }
}
