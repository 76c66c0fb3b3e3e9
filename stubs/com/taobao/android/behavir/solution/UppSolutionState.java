// Stand-in for the BehaviR/BehaviX user-behaviour SDK class UppSolutionState: only what the app calls.
package com.taobao.android.behavir.solution;

public class UppSolutionState {
    public java.util.Map currentPlansMap() { return null; }
    public java.util.Map currentSceneCallbackMap2() { return null; }
    public com.alibaba.fastjson.JSONObject getDecisionLevelWithSchemeId(String schemeId) { return null; }
    public com.alibaba.fastjson.JSONObject getFeatureWithName(String featureName) { return null; }
    public java.util.Map<String, Object> getInput(com.taobao.android.behavir.solution.ContextImpl context) { return null; }
    public java.util.Map<String, String> getInternalEventArgs(com.taobao.android.behavir.solution.ContextImpl context) { return null; }
    public String getName() { return null; }
    public com.alibaba.fastjson.JSONObject getRegulationWithSchemeId(String schemeId) { return null; }
    public java.util.Map getSchemeIdToPlanMap() { return null; }
    public boolean isMultiInstance() { return false; }
    public boolean isNeedTakeOverRun() { return false; }
    public java.util.Map currentResourceScheme() { return null; }
    public java.util.Map<String, java.lang.ref.SoftReference<com.taobao.android.upp.UppProtocol.Callback>> currentSceneCallbackMap() { return null; }
    public java.util.Map getIdToPlanMap() { return null; }
    public void onFinish(com.taobao.android.behavir.solution.ContextImpl context, java.util.Map<String, Object> output) { }
    public void onPrepare(com.taobao.android.behavir.solution.ContextImpl context) { }
    public void removeResourceSpace(String uniqueId) { }
    public boolean runnable(com.taobao.android.behavir.solution.ContextImpl context) { return false; }
    public android.content.Context sceneContext() { return null; }
    public void takeOverRun(com.taobao.android.behavir.solution.ContextImpl context, Runnable runnableEntrance) { }
}
