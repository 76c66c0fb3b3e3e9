// Stand-in for the BehaviR/BehaviX user-behaviour SDK class UppSolutionState: only what the app calls.
package com.taobao.android.behavir.solution;

public class UppSolutionState {
    public Object currentResourceScheme() { return null; }
    public Object currentSceneCallbackMap() { return null; }
    public java.util.Map getIdToPlanMap() { return null; }
}
