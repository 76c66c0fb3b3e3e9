/*
 * Implements RehoboamService with every lifecycle and action method doing nothing of its own. Each
 * method only forwards its arguments to $surgeonFlag when InstrumentAPI supports its id, so any
 * instance can stand wherever the service is expected without side effects.
 */
package com.alibaba.wireless.rhbservice;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.ServiceConfig;

public class NullRehoboamService implements RehoboamService {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void destory() {
        // No return follows the dispatch because the method body ends there anyway.
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
    }

    @Override
    public void init(Context context, ServiceConfig serviceConfig) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, context, serviceConfig});
        }
    }

    @Override
    public void lazyInit() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
    }

    /**
     * Without dispatch, the JSONObject is ignored and nothing is reported back.
     */
    @Override
    public void rehoboamAction(JSONObject object) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, object});
        }
    }

    @Override
    public void resume() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
    }

    @Override
    public void stop() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
    }
}
