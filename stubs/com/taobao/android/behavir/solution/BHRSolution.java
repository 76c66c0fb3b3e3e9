// Stand-in for the BehaviR/BehaviX user-behaviour SDK interface BHRSolution: only what the app calls.
package com.taobao.android.behavir.solution;

public interface BHRSolution<T, U> {
    default Object getInput() { return null; }
    default boolean isNeedTakeOverRun() { return false; }
    default void onFinish(java.util.Map<String,Object> arg0) { }
    default void onPrepare() { }
    default boolean runnable() { return false; }
}
