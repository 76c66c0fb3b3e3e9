/*
 * Serializable MTOP data object that pairs a decision type with the DecisionInput describing the
 * request behind it; StrategyData holds one as its decision.
 */
package com.alibaba.wireless.strategy.model;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 决策主体
 */
public class DecisionConfig implements IMTOPDataObject, Serializable {
    /**
     * Null unless set through the two-argument constructor or setInput.
     */
    private DecisionInput input;
    /**
     * decision type
     */
    private String type = "";

    public DecisionInput getInput() {
        return input;
    }

    public void setInput(DecisionInput input) {
        this.input = input;
    }

    public DecisionConfig() {

    }

    /**
     * Leaves input null, so getInput must be checked before use.
     */
    public DecisionConfig(String type) {
        this.type = type;
    }

    public DecisionConfig(DecisionInput input, String type) {
        this.input = input;
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "DecisionConfig{" +
                "input=" + input +
                ", type='" + type + '\'' +
                '}';
    }
}
