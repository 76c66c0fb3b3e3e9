/*
 * Implements the image-preload and cache service with bodies that do nothing on their own: every
 * method only forwards its arguments to the static $surgeonFlag hook when InstrumentAPI.support
 * accepts that method's id, and otherwise returns at once. Each of the eight methods uses its own
 * id, "1" to "8", so a hook can tell them apart. Nothing is stored or shared between calls, so the
 * lifecycle methods need no particular call order.
 */
package com.alibaba.wireless.cache;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.ServiceConfig;

import java.util.Map;

public class NullBrateFenService implements BrateFenService {
    /**
     * Never assigned in this class; every method reads it before doing anything else.
     */
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void batchPreloadImage(Map<String, JSONObject> paramMap, String paramString) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, paramMap, paramString});
        }
    }

    @Override
    public void destory() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
        }
    }

    /**
     * getCache returns void, so even a dispatched call hands nothing back to the caller.
     */
    @Override
    public void getCache(String paramString1, String paramString2) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, paramString1, paramString2});
        }
    }

    @Override
    public void init(Context paramContext, ServiceConfig paramServiceConfig) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, paramContext, paramServiceConfig});
        }
    }

    @Override
    public void lazyInit() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
    }

    @Override
    public void resume() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        }
    }

    @Override
    public void setCache(String paramString, Map<String, Object> paramMap) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, paramString, paramMap});
        }
    }

    @Override
    public void stop() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
    }
}
