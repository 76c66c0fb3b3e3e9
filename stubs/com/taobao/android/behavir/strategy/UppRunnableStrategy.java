// Stand-in for the BehaviR/BehaviX user-behaviour SDK class UppRunnableStrategy: only what the app calls.
package com.taobao.android.behavir.strategy;

public class UppRunnableStrategy {
    public boolean runnable(com.taobao.android.behavir.solution.ContextImpl arg0, Object arg1) { return false; }
}
