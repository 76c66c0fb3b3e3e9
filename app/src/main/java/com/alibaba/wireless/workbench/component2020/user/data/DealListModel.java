/*
 * Groups the counts for a deal list: one AllContractCount, a list of CountModels each named by a
 * status, and a hasContractInfo flag held as a string. Access follows the shared pattern, where
 * InstrumentAPI.support with $surgeonFlag and a per-method key decides between surgeon$dispatch
 * and the plain field.
 */
package com.alibaba.wireless.workbench.component2020.user.data;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

public class DealListModel {
    private static transient ISurgeon $surgeonFlag;
    /**
     * @iteminfo.isArray false
     * @iteminfo.type AllContractCount
     */
    private AllContractCount allContractCount;
    /**
     * @iteminfo.isArray true
     * @iteminfo.type CountModels
     */
    private List<CountModels> countModels;
    /**
     * @iteminfo.isArray false
     * @iteminfo.type String
     */
    private String hasContractInfo;

    public AllContractCount getAllContractCount() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (AllContractCount) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        return this.allContractCount;
    }

    /**
     * Returns the stored list itself rather than a copy, so the caller's changes show up in this
     * model; the result is null if nothing was set.
     */
    public List<CountModels> getCountModels() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (List) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        return this.countModels;
    }

    /**
     * hasContractInfo is text, not a boolean, so any check on it must compare strings.
     */
    public String getHasContractInfo() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (String) $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        }
        return this.hasContractInfo;
    }

    public void setAllContractCount(AllContractCount allContractCount) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, allContractCount});
        } else {
            this.allContractCount = allContractCount;
        }
    }

    /**
     * Keeps the caller's list reference rather than copying it.
     */
    public void setCountModels(List<CountModels> countModels) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, countModels});
        } else {
            this.countModels = countModels;
        }
    }

    public void setHasContractInfo(String hasContractInfo) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, hasContractInfo});
        } else {
            this.hasContractInfo = hasContractInfo;
        }
    }
}
