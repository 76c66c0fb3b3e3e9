/*
 * A two-method callback that reports whether a send succeeded or failed.
 */
package com.ali.user.mobile.ui.widget;

public interface SendResultCallback {
    public void onSuccess();

    public void onFail();
}
