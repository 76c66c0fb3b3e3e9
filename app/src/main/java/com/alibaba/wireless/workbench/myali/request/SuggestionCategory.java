/*
 * MTOP data object for one suggestion category, the item type listed by CategoryQueryInfoResult.
 * It holds a boxed id, a name, an ordering value and a source. Its accessors may be served by
 * surgeon$dispatch when InstrumentAPI.support accepts their keys.
 */
package com.alibaba.wireless.workbench.myali.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SuggestionCategory implements IMTOPDataObject {
    /**
     * A boxed Long, so a missing id stays null instead of becoming 0.
     */
    private Long id;
    private String name;
    private Long ordering;
    private String source;

    /**
     * Returns the stored boxed value, including null, so callers that unbox it to long must check
     * for null first.
     */
    public Long getId() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (Long) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return this.id;
    }

    public String getName() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return this.name;
    }

    public String getSource() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return this.source;
    }

    /**
     * Accepts null, which clears the id.
     */
    public void setId(Long id) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, id});
            return;
        }
        this.id = id;
    }

    public void setName(String name) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, name});
            return;
        }
        this.name = name;
    }

    public void setSource(String source) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, source});
            return;
        }
        this.source = source;
    }

    private static transient ISurgeon $surgeonFlag;
}
