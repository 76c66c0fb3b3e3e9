// Stand-in for the user-behaviour SDK (com.taobao.android.almelor) interface UppRunnableStrategy, which the tree's
// strategies in this package implement: whether a strategy applies to a context, and whether the solution may run.
package com.taobao.android.almelor.strategy;

public interface UppRunnableStrategy {
    boolean runnable(com.taobao.android.almelor.solution.ContextImpl context, com.taobao.android.almelor.solution.UppSolutionState solutionState);
    boolean isAvailable(com.taobao.android.almelor.solution.ContextImpl context);
}
