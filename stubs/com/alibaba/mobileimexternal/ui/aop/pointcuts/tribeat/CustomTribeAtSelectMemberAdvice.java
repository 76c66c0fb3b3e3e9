// Stand-in for the IM SDK interface CustomTribeAtSelectMemberAdvice (com.alibaba.mobileimexternal.ui.aop.pointcuts.tribeat.CustomTribeAtSelectMemberAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the kit asks it through these methods (only the members that the app calls).
package com.alibaba.mobileimexternal.ui.aop.pointcuts.tribeat;

public interface CustomTribeAtSelectMemberAdvice {
    default <T> T getCustomSearchView(android.content.Context p0) {
        return null;
    }

    default <T> T getCustomAtOkButtonColor(android.content.Context p0) {
        return null;
    }
}
