// Stand-in for the IM SDK interface CustomTribeAtAgainAdvice (com.alibaba.mobileimexternal.ui.aop.pointcuts.tribeat.CustomTribeAtAgainAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the kit asks it through these methods (only the members that the app calls).
package com.alibaba.mobileimexternal.ui.aop.pointcuts.tribeat;

public interface CustomTribeAtAgainAdvice {
    android.content.Intent getAtAgainIntent(android.content.Context p0, java.util.ArrayList<com.alibaba.mobileim.gingko.model.tribe.YWTribeMember> p1, String p2, String p3, long p4);
}
