/*
 * Carries a URL and a JS bundle string; each accessor first asks InstrumentAPI.support whether the
 * shared static $surgeonFlag handler takes its key, and if so dispatches to it instead of using
 * the field.
 */
package com.alibaba.wireless.roc.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class ComponentRxDO {
    private static transient ISurgeon $surgeonFlag;
    private String jsBundle;
    private String url;

    public String getUrl() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            // The handler gets this instance, and its result is cast to String.
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return url;
    }

    public void setUrl(String url) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, url});
            // Returning here leaves the field unchanged.
            return;
        }
        this.url = url;
    }

    public String getJsBundle() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return jsBundle;
    }

    public void setJsBundle(String jsBundle) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            // The new value goes to the handler alongside this instance.
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, jsBundle});
            return;
        }
        this.jsBundle = jsBundle;
    }
}
