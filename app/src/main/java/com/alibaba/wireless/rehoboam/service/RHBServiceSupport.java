/*
 * Receives native actions. rehoboamAction records the incoming JSON as a decision result under its
 * id, turns it into a task definition and runs the matching worker away from the calling thread.
 * The lifecycle methods init, lazyInit, resume, stop and destory have no body beyond the
 * $surgeonFlag check, which hands the call to surgeon$dispatch when InstrumentAPI.support accepts
 * its key.
 */
package com.alibaba.wireless.rehoboam.service;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.rehoboam.runtime.decision.RHBDecisionEngine;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;
import com.alibaba.wireless.rehoboam.runtime.worker.WorkerFactory;
import com.alibaba.wireless.rhbservice.RehoboamService;

import java.util.HashMap;

import logging.TaskExecutor2;

public class RHBServiceSupport implements RehoboamService {

    private transient static ISurgeon $surgeonFlag;

    @Override
    public void rehoboamAction(JSONObject jsonObject) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"1")){surgeon.surgeon$dispatch("1",new Object[]{this,jsonObject});return;}
        // getLongValue yields 0 for a missing id, so an object without a positive id is dropped
        // before anything is recorded or run.
        if(jsonObject != null && jsonObject.getLongValue("id") > 0) {
            JSONObject resultJson = new JSONObject();
            resultJson.put("resultData",jsonObject);
            resultJson.put("type","nativeAction");
            RHBDecisionEngine.getInstance().appendDecisionResultJson(jsonObject.getLongValue("id")+"",resultJson);

            // Serializing and reparsing builds a TaskDefineBean from the same fields. The worker
            // then runs through TaskExecutor2, so rehoboamAction returns before the worker
            // finishes.
            final ListData.TaskDefineBean taskDefineBean = JSON.parseObject(JSON.toJSONString(jsonObject), ListData.TaskDefineBean.class);
            if (taskDefineBean != null) {
                TaskExecutor2.execute(() -> runWorker(taskDefineBean));
            }
        }
    }

    private static void runWorker(ListData.TaskDefineBean taskDefineBean) {
        taskDefineBean.setListId(taskDefineBean.getId() + "");
        String channel = "";
        String from = "";
        HashMap<String,Object> hashMap = new HashMap<>();
        // The cast keeps only the low 32 bits of the id, so 4294967297 becomes 1 and some larger
        // ids turn negative. The worker is given an empty channel, an empty from and an empty map.
        int msgTaskId = (int) taskDefineBean.getId();
        WorkerFactory.createWorker(taskDefineBean).run(channel, from, hashMap, msgTaskId);
    }

    @Override
    public void destory() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"6")){surgeon.surgeon$dispatch("6",new Object[]{this});return;}
    }

    @Override
    public void init(Context context, ServiceConfig serviceConfig) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"2")){surgeon.surgeon$dispatch("2",new Object[]{this,context,serviceConfig});return;}
    }

    @Override
    public void lazyInit() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"3")){surgeon.surgeon$dispatch("3",new Object[]{this});return;}
    }

    @Override
    public void resume() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"4")){surgeon.surgeon$dispatch("4",new Object[]{this});return;}
    }

    @Override
    public void stop() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"5")){surgeon.surgeon$dispatch("5",new Object[]{this});return;}
    }
}
