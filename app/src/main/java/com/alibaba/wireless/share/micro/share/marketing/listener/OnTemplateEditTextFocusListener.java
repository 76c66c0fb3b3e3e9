/*
 * Callback interface whose only method is void and takes no arguments.
 */
package com.alibaba.wireless.share.micro.share.marketing.listener;

public interface OnTemplateEditTextFocusListener {
    void onEditTextFocus();
}
