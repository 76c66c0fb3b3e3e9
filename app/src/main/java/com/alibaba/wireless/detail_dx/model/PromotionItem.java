/*
 * Carries one promotion's summary and label strings as a serializable MTOP data bean, each
 * returned exactly as set.
 */
package com.alibaba.wireless.detail_dx.model;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PromotionItem implements IMTOPDataObject, Serializable {

    /**
     * Both fields stay null until their setters run.
     */
    private String summary;
    private String label;

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
