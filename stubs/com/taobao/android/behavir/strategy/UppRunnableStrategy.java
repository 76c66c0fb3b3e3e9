// Stand-in for the BehaviR/BehaviX user-behaviour SDK class UppRunnableStrategy: only what the app calls.
package com.taobao.android.behavir.strategy;

public class UppRunnableStrategy {
    public boolean isAvailable(com.taobao.android.behavir.solution.ContextImpl context) { return false; }
    public boolean runnable(com.taobao.android.behavir.solution.ContextImpl context, com.taobao.android.behavir.solution.UppSolutionState solutionState) { return false; }
}
