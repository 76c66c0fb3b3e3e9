// Stand-in for the BehaviR/BehaviX user-behaviour SDK interface BHRSolution: only what the app calls.
package com.taobao.android.behavir.solution;

public interface BHRSolution<T, U> {
    T getInput(com.taobao.android.behavir.context.BHRContext bHRContext);
    java.util.Map<String, String> getInternalEventArgs(com.taobao.android.behavir.context.BHRContext bHRContext);
    default java.util.Map<String,Object> getInput() { return null; }
    default boolean isNeedTakeOverRun() { return false; }
    default void onFinish(java.util.Map<String,Object> arg0) { }
    default void onPrepare() { }
    default boolean runnable() { return false; }
    void onFinish(com.taobao.android.behavir.context.BHRContext bHRContext, U obj);
    void onPrepare(com.taobao.android.behavir.context.BHRContext bHRContext);
    boolean runnable(com.taobao.android.behavir.context.BHRContext bHRContext);
    void takeOverRun(com.taobao.android.behavir.context.BHRContext bHRContext, Runnable runnable);
}
