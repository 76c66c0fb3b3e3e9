/*
 * Immutable record of a click on a recommended card: the original offer's id, position and
 * position key, plus the page lifecycle id. Every field is final, so all four are fixed by the
 * constructor. Each getter returns its field unless InstrumentAPI.support reports its key as
 * handled by $surgeonFlag, in which case the value comes from surgeon$dispatch instead.
 */
package com.alibaba.wireless.newsearch.result.replacecard.dto;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class RecommendCardClickModel {

    private final String originOfferId;

    private final int originPosition;
    private final String pageLifecycleId;

    private final String originOfferPosKey;

    /**
     * The argument order differs from the field declaration order, and the page lifecycle id and
     * the offer id are both Strings, so swapping them at a call site compiles silently.
     */
    public RecommendCardClickModel(int originPosition, String pageLifecycleId, String originOfferId, String originOfferPosKey) {
        this.originPosition = originPosition;
        this.pageLifecycleId = pageLifecycleId;
        this.originOfferId = originOfferId;
        this.originOfferPosKey = originOfferPosKey;
    }

    public int getOriginPosition() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            // The dispatch result is cast through Integer and unboxed, so a null returned here
            // would throw NullPointerException.
            return (int) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return originPosition;
    }

    public String getPageLifecycleId() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (String) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        return pageLifecycleId;
    }

    public String getOriginOfferId() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return originOfferId;
    }

    public String getOriginOfferPosKey() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (String) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        return originOfferPosKey;
    }


    /**
     * Static, so one dispatcher serves the four getter keys of every instance.
     */
    private transient static ISurgeon $surgeonFlag;
}
