/*
 * Runnable that, when run, tells each non-null listener held by the given KeyboardStateHelper that
 * the soft keyboard is now shown. It passes the keyboard height captured when the notifier was
 * built.
 */
package com.alibaba.wireless.detail.widget;

public final class ShowKeyboardNotifier implements Runnable {
    public final KeyboardStateHelper keyboardStateHelper;
    public final int keyboardHeight;

    public ShowKeyboardNotifier(KeyboardStateHelper keyboardStateHelper, int keyboardHeight) {
        this.keyboardStateHelper = keyboardStateHelper;
        this.keyboardHeight = keyboardHeight;
    }

    @Override
    public void run() {
        for (KeyboardStateHelper.SoftKeyboardStateListener listener : this.keyboardStateHelper.listeners) {
            if (null != listener) {
                listener.onSoftKeyboardChange(true, keyboardHeight);
            }
        }
    }
}
