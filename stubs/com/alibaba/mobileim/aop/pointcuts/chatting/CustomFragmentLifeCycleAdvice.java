// Stand-in for the IM SDK interface CustomFragmentLifeCycleAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomFragmentLifeCycleAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomFragmentLifeCycleAdvice {
    void onDestory();

    default void onInitFinished(Object p0) {
    }

    default void onInitStarted(Object p0) {
    }
}
