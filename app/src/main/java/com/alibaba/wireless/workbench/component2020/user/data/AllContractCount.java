/*
 * Carries three string values, a count, a status name and a url, behind plain getters and setters.
 * Each accessor first asks InstrumentAPI.support whether its own key is enabled for $surgeonFlag.
 * When it is, the call goes to surgeon$dispatch with this object packed in an Object array, plus
 * the new value for a setter, and the field is neither read nor written. Otherwise the accessor
 * reads or assigns the field directly.
 */
package com.alibaba.wireless.workbench.component2020.user.data;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class AllContractCount {
    /**
     * Static and transient, so one value serves all instances; no code here assigns it, yet every
     * accessor passes it to InstrumentAPI.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * @iteminfo.isArray false
     * @iteminfo.type String
     */
    private String count;
    /**
     * @iteminfo.isArray false
     * @iteminfo.type String
     */
    private String statusName;
    /**
     * @iteminfo.isArray false
     * @iteminfo.type String
     */
    private String url;

    public String getCount() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (String) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        return count;
    }

    public String getStatusName() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (String) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        return statusName;
    }

    public String getUrl() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (String) $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        }
        return url;
    }

    public void setCount(String count) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, count});
        } else {
            this.count = count;
        }
    }

    public void setStatusName(String statusName) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, statusName});
        } else {
            this.statusName = statusName;
        }
    }

    public void setUrl(String url) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, url});
        } else {
            this.url = url;
        }
    }
}
