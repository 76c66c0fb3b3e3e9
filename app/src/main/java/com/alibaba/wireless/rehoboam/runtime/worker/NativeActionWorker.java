/*
 * Replaces both inherited gating methods with constants, so only the surgeon dispatch path can
 * yield another result; the constructor adds nothing to what the parent constructor does.
 */
package com.alibaba.wireless.rehoboam.runtime.worker;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;

import java.util.Map;

/**
 * This worker passes every condition check and never checks for scene mismatch, so it runs on
 * every trigger.
 */
public class NativeActionWorker extends NativeWorker {
    private static transient ISurgeon $surgeonFlag;

    public NativeActionWorker(ListData.TaskDefineBean aBean){
        super(aBean);
    }

    @Override
    public boolean checkCondition(String sceneName, String behavior, Map<String, Object> basicInfo) {

        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")){
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, sceneName, behavior, basicInfo});
        }
        // Returning true without looking at the server time, run count or conditions lets a
        // trigger pass even outside the task's time window.
        return true;
    }


    @Override
    public boolean openSceneMissMatch(String sceneName, String action) {

        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "2")){
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, sceneName, action});
        }
        // With false here, a scene-mismatch check that consults this method reports a match before
        // inspecting the current page.
        return false;
    }
}
