/*
 * Process-wide registry of api definition sources, held in one static instance that is created
 * when the class loads and returned by both getInstance and instance. getApi walks the sources in
 * the order they were added. It returns a copy of the first definition found under the name, so
 * callers can change parameters without touching the registered one.
 */
package com.alibaba.wireless.mvvm.support.mtop;

import com.alibaba.wireless.launcher.biz.MtopApiConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.launcher2.LegacyLaunchStub;
import logging.AppLog;

public final class MtopApiManager {

    public static final String TAG = "MtopApiManager";

    public final ArrayList registers = new ArrayList();

    public final static MtopApiManager getInstance() {
        return instance;
    }

    /**
     * Unlike addMtopApiRegister, adds with no null or duplicate check.
     */
    public final void register(MtopApiConst mtopApiConst) {
        registers.add(mtopApiConst);
    }

    public final MtopApi getApi(String apiName) {
        LegacyLaunchStub.getInstance().report("b");
        Iterator iterator = registers.iterator();
        do {
            if(!iterator.hasNext()) {
                break;
            }
            IMtopApiRegister register = (IMtopApiRegister)iterator.next();
            Map<String, MtopApi> map = register.getRegisterApis();
            // A source with no map is skipped and the search moves on to the next one.
            if(map != null){
                MtopApi mtopApi = map.get(apiName);
                if(mtopApi != null){
                    // Returning a clone keeps the shared registered definition unchanged.
                    return mtopApi.cloneApi();
                }
            }
        } while(true);

        // No registered api matched the name
        AppLog.logDebug("b", "api manager has not init!");
        return null;
    }

    public final static MtopApiManager instance() {
        return instance;
    }

    /**
     * Adds a source of api definitions once; it is searched after those added before it.
     */
    public final void addMtopApiRegister(IMtopApiRegister register) {
        if (register != null && !registers.contains(register)) {
            registers.add(register);
        }
    }

    /**
     * A copy of the api registered under that name, or null when none is.
     */
    public final MtopApi getMtopRequest(String apiName) {
        return getApi(apiName);
    }

    public final static MtopApiManager instance;
    static {
        new HashMap<>();
        instance = new MtopApiManager();
    }
}
