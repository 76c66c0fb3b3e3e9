// Stand-in for the user-behaviour SDK (com.taobao.android.almelor) interface UppGetInputStrategy, which the tree's
// strategies in this package implement: whether a strategy applies to a context, and the input it builds for the solution.
package com.taobao.android.almelor.strategy;

public interface UppGetInputStrategy<K, V> {
    java.util.Map<K, V> getInput(com.taobao.android.almelor.solution.ContextImpl context, com.taobao.android.almelor.solution.UppSolutionState solutionState);
    boolean isAvailable(com.taobao.android.almelor.solution.ContextImpl context);
}
