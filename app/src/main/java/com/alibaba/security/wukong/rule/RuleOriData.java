/*
 * Serializable holder for a ruleSet string and a bc string, filled through public fields or
 * setters and named by ClientRuleRequest as its result type.
 */
package com.alibaba.security.wukong.rule;

import java.io.Serializable;

public class RuleOriData implements Serializable {

    public String ruleSet;

    public String bc;

    public String getBc() {
        return bc;
    }

    public String getRuleSet() {
        return ruleSet;
    }

    public void setBc(String bc) {
        this.bc = bc;
    }

    public void setRuleSet(String ruleSet) {
        this.ruleSet = ruleSet;
    }
}
