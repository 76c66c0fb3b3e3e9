/*
 * Provides a FlowService that keeps no state and returns fixed defaults: empty strings for the ID,
 * type and URL, false for isNewFlow, and nothing for the lifecycle calls. Each method first asks
 * InstrumentAPI.support whether $surgeonFlag handles that method's string key. If it does, the
 * call and its arguments go to surgeon$dispatch, and that result replaces the default.
 * setFlowIdCallback answers at once with an empty ID instead of storing the callback.
 */
package com.alibaba.wireless.flow;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.ServiceConfig;

public class NullFlowService implements FlowService {
    /**
     * Each method reads this into a local once, so the support check and the dispatch use the same
     * reference.
     */
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void destory() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
        }
    }

    @Override
    public String generateFlowID(String flowUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{this, flowUrl});
        }
        // flowUrl is not used on this path, and the result is an empty string rather than null.
        return "";
    }

    @Override
    public String getFlowID() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return "";
    }

    @Override
    public String getFlowType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return "";
    }

    @Override
    public String getFlowUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (String) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return "";
    }

    @Override
    public void init(Context application, ServiceConfig config) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, application, config});
        }
    }

    @Override
    public boolean isNewFlow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Boolean) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        // This path always returns false, so FlowOpenActivity calls onNormalStart with this
        // service only when FlowHelper.forceNormalStart is set.
        return false;
    }

    @Override
    public void lazyInit() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
        }
    }

    @Override
    public void resume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
        }
    }

    @Override
    public void stop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
        }
    }

    @Override
    public void setFlowIdCallback(FlowIdCallback flowIdCallback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, flowIdCallback});
            // The dispatched handler takes over the whole call, and the local empty-ID callback
            // below is skipped.
            return;
        }
        // The callback runs synchronously on the caller's thread with "" and is not kept, so it
        // must be non-null and gets no later IDs.
        flowIdCallback.execute("");
    }
}
