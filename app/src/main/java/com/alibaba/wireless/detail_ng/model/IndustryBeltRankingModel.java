/*
 * Serializable holder of six strings for a ranking entry: its name, a ranking URL, icon and arrow
 * image URLs, a text color and a background. Each getter and setter first asks InstrumentAPI
 * whether the static $surgeonFlag hook supports its string id and lets the hook take the call;
 * otherwise it reads or assigns the private field directly with no parsing or validation. Every
 * field starts null until set.
 */
package com.alibaba.wireless.detail_ng.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

public class IndustryBeltRankingModel implements Serializable {
    /**
     * One hook shared by all instances; ids run 1 to 12, odd for getters and the next even number
     * for the matching setter.
     */
    private static transient ISurgeon $surgeonFlag;

    private String rankingName;
    private String rankingUrl;
    private String iconUrl;
    private String arrowUrl;
    /**
     * textColor and background stay raw strings; nothing in this class checks or converts their
     * format.
     */
    private String textColor;
    private String background;

    /**
     * Support is checked per id, so a hook that supports id 7 but not id 8 takes over reads of
     * arrowUrl while writes still go to the field.
     */
    public String getArrowUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        } else {
            return this.arrowUrl;
        }
    }

    /**
     * Returns the last stored string, or null if setBackground was never run locally.
     */
    public String getBackground() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        } else {
            return this.background;
        }
    }

    public String getIconUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        } else {
            return this.iconUrl;
        }
    }

    public String getRankingName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        } else {
            return this.rankingName;
        }
    }

    public String getRankingUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        } else {
            return this.rankingUrl;
        }
    }

    public String getTextColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        } else {
            return this.textColor;
        }
    }

    /**
     * When the hook supports id 8 the field is not assigned, so a later local getArrowUrl still
     * returns the old value.
     */
    public void setArrowUrl(String arrowUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, arrowUrl});
        } else {
            this.arrowUrl = arrowUrl;
        }
    }

    public void setBackground(String background) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, background});
        } else {
            this.background = background;
        }
    }

    public void setIconUrl(String iconUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, iconUrl});
        } else {
            this.iconUrl = iconUrl;
        }
    }

    public void setRankingName(String rankingName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, rankingName});
        } else {
            this.rankingName = rankingName;
        }
    }

    public void setRankingUrl(String rankingUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, rankingUrl});
        } else {
            this.rankingUrl = rankingUrl;
        }
    }

    /**
     * Stores the string exactly as given, so any format the view expects for a color must already
     * hold when it is passed in.
     */
    public void setTextColor(String textColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, textColor});
        } else {
            this.textColor = textColor;
        }
    }
}
