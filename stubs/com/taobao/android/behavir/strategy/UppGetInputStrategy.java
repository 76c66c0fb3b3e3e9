// Stand-in for the BehaviR/BehaviX user-behaviour SDK interface UppGetInputStrategy (not in the tree): implemented by
// the tree's input strategies (BaseGetInputStrategy): whether one applies to a context, and the input it builds.
package com.taobao.android.behavir.strategy;

public interface UppGetInputStrategy<K, V> {
    java.util.Map<K, V> getInput(com.taobao.android.behavir.solution.ContextImpl context, com.taobao.android.behavir.solution.UppSolutionState solutionState);
    boolean isAvailable(com.taobao.android.behavir.solution.ContextImpl context);
}
