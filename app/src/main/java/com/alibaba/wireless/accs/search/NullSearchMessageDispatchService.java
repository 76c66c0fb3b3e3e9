/*
 * Implements SearchMessageDispatchService with empty bodies. Each method only offers the call to
 * the static $surgeonFlag hook, and when the hook does not handle it, returns without doing
 * anything. As a result, listeners are never stored or called, dispatch drops every message, and
 * the init, lazyInit, resume, stop and destory lifecycle calls have no effect. Because nothing is
 * kept between calls, methods may be called in any order and any number of times.
 */
package com.alibaba.wireless.accs.search;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.ServiceConfig;

public class NullSearchMessageDispatchService implements SearchMessageDispatchService {
    /**
     * When InstrumentAPI.support accepts a method's key ("1" to "8"), that method's arguments are
     * forwarded to this hook; otherwise the call is a no-op.
     */
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void addMessageListener(String major, String sub, IAccsMessageListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, major, sub, listener});
            return;
        }
    }

    @Override
    public void removeMessageListener(String major, String sub) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, major, sub});
            return;
        }
    }

    @Override
    public void dispatch(JSONObject json) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, json});
            return;
        }
    }

    @Override
    public void init(Context context, ServiceConfig config) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, context, config});
            return;
        }
    }

    @Override
    public void lazyInit() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
    }

    @Override
    public void resume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
    }

    @Override
    public void stop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
    }

    @Override
    public void destory() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
    }
}
