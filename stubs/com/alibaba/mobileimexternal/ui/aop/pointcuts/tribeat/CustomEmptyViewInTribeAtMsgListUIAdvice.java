// Stand-in for the IM SDK interface CustomEmptyViewInTribeAtMsgListUIAdvice (com.alibaba.mobileimexternal.ui.aop.pointcuts.tribeat.CustomEmptyViewInTribeAtMsgListUIAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the kit asks it through these methods (only the members that the app calls).
package com.alibaba.mobileimexternal.ui.aop.pointcuts.tribeat;

public interface CustomEmptyViewInTribeAtMsgListUIAdvice {
    android.view.View getCustomEmptyViewInTribeAtMsgList(android.content.Context p0);
}
