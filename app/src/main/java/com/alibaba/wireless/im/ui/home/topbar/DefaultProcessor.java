/*
 * Ends the chain: intercept always returns false and changes nothing.
 */
package com.alibaba.wireless.im.ui.home.topbar;

public class DefaultProcessor extends BaseBarProcessor {
    @Override
    public boolean intercept() {
        return false;
    }
}
