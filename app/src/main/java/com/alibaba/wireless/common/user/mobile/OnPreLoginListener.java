/*
 * Callback contract with a single no-argument, no-result method that implementers supply.
 */
package com.alibaba.wireless.common.user.mobile;

public interface OnPreLoginListener {
    void onPreLogin();
}
