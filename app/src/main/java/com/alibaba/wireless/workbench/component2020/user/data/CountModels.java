/*
 * Carries one status entry as three strings: a count, a status name and a url. DealListModel holds
 * a list of these next to one AllContractCount of the same shape. Every getter and setter first
 * checks InstrumentAPI.support with $surgeonFlag and a key unique within this class. When that
 * check succeeds, the accessor returns or forwards through surgeon$dispatch instead of touching
 * the field.
 */
package com.alibaba.wireless.workbench.component2020.user.data;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class CountModels {
    /**
     * Shared static hook consulted by each accessor; being static, it belongs to no single
     * instance's state.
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

    /**
     * The count is a String, so callers wanting arithmetic must parse it themselves and handle
     * null or non-numeric text.
     */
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
