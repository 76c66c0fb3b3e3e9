/*
 * Holds the feedback selection payload as an MTOP data object: a causes title, a list of cause
 * strings, a fill entrance value, a request id and a selected cause type. Getters and setters
 * return or store the fields exactly as given. Each one first defers to surgeon$dispatch when
 * $surgeonFlag supports its key; getters use keys 1, 3 and 5, and setters use 2, 4 and 6.
 */
package com.alibaba.wireless.search.aksearch.feedback.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetFeedbackSelectionResponseData implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    private String feedbackCausesTitle;
    private List<String> feedbackCauses;
    private String fillEntrance;
    private String requestId;
    private String selectedCauseType;
    /**
     * Returns the stored list reference itself, or null if none was set, so callers should check
     * for null before iterating.
     */
    public List<String> getFeedbackCauses() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (List<String>) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return feedbackCauses;
    }

    public String getFeedbackCausesTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return feedbackCausesTitle;
    }

    public String getFillEntrance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return fillEntrance;
    }

    /**
     * Stores the caller's list reference without copying it, so later changes to that list show
     * through getFeedbackCauses.
     */
    public void setFeedbackCauses(List<String> feedbackCauses) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, feedbackCauses});
            return;
        }
        this.feedbackCauses = feedbackCauses;
    }

    public void setFeedbackCausesTitle(String feedbackCausesTitle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, feedbackCausesTitle});
            return;
        }
        this.feedbackCausesTitle = feedbackCausesTitle;
    }

    public void setFillEntrance(String fillEntrance) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, fillEntrance});
            return;
        }
        this.fillEntrance = fillEntrance;
    }
}
