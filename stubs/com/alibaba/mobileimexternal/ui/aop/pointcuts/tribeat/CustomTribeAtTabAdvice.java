// Stand-in for the IM SDK interface CustomTribeAtTabAdvice (com.alibaba.mobileimexternal.ui.aop.pointcuts.tribeat.CustomTribeAtTabAdvice): only the members that the app calls.
package com.alibaba.mobileimexternal.ui.aop.pointcuts.tribeat;

public interface CustomTribeAtTabAdvice {
    default <T> T getCustomAtMsgTabIndicatorColorId() {
        return null;
    }

    default <T> T getCustomRecAtMsgTabIndicatorImageSrcId() {
        return null;
    }

    default <T> T getCustomSendAtMsgTabIndicatorImageSrcId() {
        return null;
    }

    default <T> T isNeedDrawIndicatorLine() {
        return null;
    }
}
