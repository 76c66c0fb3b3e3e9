// Stand-in for the BehaviR/BehaviX user-behaviour SDK interface UppRunnableStrategy: only what the app calls.
// Implemented by the tree's runnable strategies: whether one applies to a context, and whether the solution may run.
package com.taobao.android.behavir.strategy;

public interface UppRunnableStrategy {
    boolean isAvailable(com.taobao.android.behavir.solution.ContextImpl context);
    boolean runnable(com.taobao.android.behavir.solution.ContextImpl context, com.taobao.android.behavir.solution.UppSolutionState solutionState);
}
