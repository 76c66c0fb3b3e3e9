/*
 * Declares a single-method callback through which implementers handle a retry click.
 */
package com.alibaba.wireless.widget.view;

public interface AlibabaCommonViewCallback {
    public void onRetryClick();
}
