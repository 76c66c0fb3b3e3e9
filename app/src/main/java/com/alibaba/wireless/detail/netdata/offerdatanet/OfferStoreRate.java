/*
 * Holds one store rating item: a display name, a short name, an average score, a gap against peers
 * and a difference against the whole network. It implements both the mtopsdk data-object interface
 * and Serializable. Like the other models, each accessor checks the static $surgeonFlag hook under
 * ids "1" to "10" before using its field. Because the hook is static, it is not part of an
 * instance's serialized state.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferStoreRate implements IMTOPDataObject, Serializable {
    // Hotfix hook, set by the surgeon runtime
    private static transient ISurgeon $surgeonFlag;

    /**
     * 全网百分比的差值
     */
    private Integer diffRate;

    /**
     * 低于同行X个百分点
     */
    private int indScorePer;

    /**
     * 平均分
     */
    private float avgScore;

    /**
     * 评分项名称，如 "goodsDescriptionScore": "描述相符"
     */
    private String name;

    /**
     * diffRate is a boxed Integer and is null until set, unlike indScorePer and avgScore, which
     * default to 0 and 0.0f. A caller that unboxes the result into an int throws when it is null.
     */
    public Integer getDiffRate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return diffRate;
    }

    public void setDiffRate(Integer diffRate) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, diffRate});
            return;
        }
        this.diffRate = diffRate;
    }

    public int getIndScorePer() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            // The dispatched value is cast to Integer and then unboxed to int, so the hook must
            // return a non-null Integer for this path to succeed.
            return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return indScorePer;
    }

    public void setIndScorePer(int indScorePer) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, indScorePer});
            return;
        }
        this.indScorePer = indScorePer;
    }

    public float getAvgScore() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            // Same rule for the float score: the dispatch must return a non-null Float. A Double
            // would fail the cast even though it holds a number.
            return (Float) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return avgScore;
    }

    public void setAvgScore(float avgScore) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, avgScore});
            return;
        }
        this.avgScore = avgScore;
    }

    public String getName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return name;
    }

    public void setName(String name) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, name});
            return;
        }
        this.name = name;
    }

    public String getShortName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        // shortName is declared at the bottom of the class, after its accessors. Java field order
        // does not affect access here, and the field starts as null.
        return shortName;
    }

    public void setShortName(String shortName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, shortName});
            return;
        }
        this.shortName = shortName;
    }

    /**
     * 别名
     */
    private String shortName;
}
