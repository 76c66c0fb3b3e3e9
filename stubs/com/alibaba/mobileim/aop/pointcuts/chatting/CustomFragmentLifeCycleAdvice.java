// Stand-in for the IM SDK interface CustomFragmentLifeCycleAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomFragmentLifeCycleAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the kit asks it through these methods (only the members that the app calls).
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomFragmentLifeCycleAdvice {
    void onDestory();

    default void onInitFinished(Object p0) {
    }

    default void onInitStarted(Object p0) {
    }
}
