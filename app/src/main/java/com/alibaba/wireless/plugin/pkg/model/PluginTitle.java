/*
 * A serializable bag of nine strings, all null until set: a main text with its color, url and icon
 * image, and a secondary group with its own text, color, url and left and right icon images.
 * Nothing is parsed or validated; colors and links stay as the raw strings given. Each getter and
 * setter first hands the call to the static ISurgeon when InstrumentAPI.support accepts its key,
 * and otherwise touches its field directly.
 */
package com.alibaba.wireless.plugin.pkg.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

public class PluginTitle implements Serializable {

    /**
     * Shared by all instances and never part of an instance's serialized state.
     */
    private static transient ISurgeon $surgeonFlag;
    private String iconImage;
    private String subLeftIconImage;
    private String subRightIconImage;
    private String subText;
    /**
     * Kept as an unparsed string; this class never converts it to a color value or checks its
     * format.
     */
    private String subTextColor;
    private String subUrl;
    private String text;
    /**
     * Same rule as subTextColor: stored as given, with no parsing.
     */
    private String textColor;
    private String url;

    public String getIconImage() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return (String) iSurgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return this.iconImage;
    }

    public String getSubLeftIconImage() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "15")) {
            return (String) iSurgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return this.subLeftIconImage;
    }

    public String getSubRightIconImage() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "17")) {
            return (String) iSurgeon.surgeon$dispatch("17", new Object[]{this});
        }
        return this.subRightIconImage;
    }

    public String getSubText() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return (String) iSurgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return this.subText;
    }

    public String getSubTextColor() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            return (String) iSurgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return this.subTextColor;
    }

    public String getSubUrl() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            return (String) iSurgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return this.subUrl;
    }

    /**
     * Each getter here passes an odd key and its setter the next even one, for example getText 1
     * and setText 2; no two methods in this class share a key.
     */
    public String getText() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.text;
    }

    public String getTextColor() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (String) iSurgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.textColor;
    }

    public String getUrl() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.url;
    }

    /**
     * Stores the reference as given, null included, without trimming or checking it.
     */
    public void setIconImage(String iconImage) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, iconImage});
            return;
        }
        this.iconImage = iconImage;
    }

    /**
     * The left and right sub icons are independent fields; setting one never touches the other.
     */
    public void setSubLeftIconImage(String subLeftIconImage) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "16")) {
            iSurgeon.surgeon$dispatch("16", new Object[]{this, subLeftIconImage});
            return;
        }
        this.subLeftIconImage = subLeftIconImage;
    }

    public void setSubRightIconImage(String subRightIconImage) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "18")) {
            iSurgeon.surgeon$dispatch("18", new Object[]{this, subRightIconImage});
            return;
        }
        this.subRightIconImage = subRightIconImage;
    }

    public void setSubText(String subText) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, subText});
            return;
        }
        this.subText = subText;
    }

    public void setSubTextColor(String subTextColor) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{this, subTextColor});
            return;
        }
        this.subTextColor = subTextColor;
    }

    /**
     * Only subUrl changes here; url, the main link, is set separately through setUrl.
     */
    public void setSubUrl(String subUrl) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            iSurgeon.surgeon$dispatch("14", new Object[]{this, subUrl});
            return;
        }
        this.subUrl = subUrl;
    }

    public void setText(String text) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, text});
            return;
        }
        this.text = text;
    }

    public void setTextColor(String textColor) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, textColor});
            return;
        }
        this.textColor = textColor;
    }

    /**
     * Overwrites the main link only; with no dispatch, a null argument simply clears the stored
     * value.
     */
    public void setUrl(String url) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, url});
            return;
        }
        this.url = url;
    }
}
