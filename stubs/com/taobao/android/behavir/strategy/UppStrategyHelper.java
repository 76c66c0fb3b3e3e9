// Stand-in for the BehaviR/BehaviX user-behaviour SDK class UppStrategyHelper: only what the app calls.
package com.taobao.android.behavir.strategy;

public class UppStrategyHelper {
    public static Object getInputStrategy(com.taobao.android.behavir.solution.ContextImpl arg0) { return null; }
    public static com.taobao.android.behavir.strategy.UppRunnableStrategy getRunnableStrategy(com.taobao.android.behavir.solution.ContextImpl arg0) { return null; }
}
