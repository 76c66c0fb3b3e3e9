/*
 * Implements SpacexService with methods that do no work of their own: on the plain path every data
 * getter returns null and every void method returns without effect. Each method first copies the
 * static ISurgeon field into a local and asks InstrumentAPI.support about a string key unique to
 * that method. When support agrees, the call goes to surgeon$dispatch with this followed by the
 * arguments. Any result is then cast and returned in place of the plain path.
 */
package com.alibaba.wireless.spacex;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class NullSpacexService implements SpacexService {
    /**
     * Static hook shared by all instances. Each call reads it once into a local, so the support
     * check and the dispatch use the same reference even if the field changes in between.
     */
    private static transient ISurgeon $surgeonFlag;

    @Override // com.alibaba.wireless.spacex.SpacexService
    public JSON getData(String bizGroup, String dataKey) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (JSON) iSurgeon.surgeon$dispatch("4", new Object[]{this, bizGroup, dataKey});
        }
        return null;
    }

    /**
     * On the plain path this returns null, not defaultValue. Callers cannot rely on this overload
     * to supply their fallback.
     */
    @Override // com.alibaba.wireless.spacex.SpacexService
    public JSON getData(String bizGroup, String dataKey, JSON defaultValue) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (JSON) iSurgeon.surgeon$dispatch("5", new Object[]{this, bizGroup, dataKey, defaultValue});
        }
        return null;
    }

    @Override // com.alibaba.wireless.spacex.SpacexService
    public JSONObject getDataByBiz(String bizGroup) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return (JSONObject) iSurgeon.surgeon$dispatch("6", new Object[]{this, bizGroup});
        }
        return null;
    }

    /**
     * Like the other overload, defaultData is only passed along to the dispatch, and the plain
     * path returns null.
     */
    @Override // com.alibaba.wireless.spacex.SpacexService
    public JSONObject getDataByBiz(String bizGroup, JSONObject defaultData) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return (JSONObject) iSurgeon.surgeon$dispatch("7", new Object[]{this, bizGroup, defaultData});
        }
        return null;
    }

    /**
     * The void methods need no return after the dispatch, because nothing follows the if block.
     */
    @Override // com.alibaba.wireless.spacex.SpacexService
    public void init() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
    }

    @Override // com.alibaba.wireless.spacex.SpacexService
    public void registBizGroupListener(String key, String name, SpacexBizGroupListener listener) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, key, name, listener});
        }
    }

    @Override // com.alibaba.wireless.spacex.SpacexService
    public void setConfig(String configName, String value) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, configName, value});
        }
    }

    @Override // com.alibaba.wireless.spacex.SpacexService
    public void unRegistBizGroupListener(String key, String name) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, key, name});
        }
    }
}
