/*
 * Receives the outcome of the privacy dialogs: consent or final refusal.
 */
package com.alibaba.wireless.privacy;

public interface OnPrivacyResultCallBack {

    void onConfirmPrivacyProtocol(boolean needTips);

    //第二次拒绝
    void onRejectPrivacyProtocol();
}
