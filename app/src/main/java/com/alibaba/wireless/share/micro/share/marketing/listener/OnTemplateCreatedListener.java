/*
 * Callback interface with one method that takes no arguments and returns nothing.
 */
package com.alibaba.wireless.share.micro.share.marketing.listener;

public interface OnTemplateCreatedListener {
    void onTemplateCreated();
}
