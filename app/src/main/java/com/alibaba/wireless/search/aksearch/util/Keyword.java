/*
 * Mutable holder for a keyword entry. It keeps display text, search term, left and right images,
 * colors, scene, source, tab code, product flag, URL and timestamp, all as Strings with plain
 * getters and setters. Every accessor first reads the static hook, and if the hook supports that
 * accessor's index it returns or applies the hook's result without touching the field. Getters use
 * odd indices "1" to "25" and each setter uses the next even number. For example, background color
 * uses "7" to read and "8" to write.
 */
package com.alibaba.wireless.search.aksearch.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class Keyword {
    // Instrumentation hook: when set and supporting a method index, the call is dispatched to it
    private static transient ISurgeon $surgeonFlag;

    /**
     * Every field starts null, and no setter checks or normalises its value, so any getter may
     * return null.
     */
    private String type;
    private String text;
    /**
     * Kept apart from text, so setting the displayed text never changes the search term and the
     * reverse.
     */
    private String keyword;

    private String leftImage;
    private String rightImage;
    /**
     * Both colors are raw strings; nothing in this class parses them or checks their format.
     */
    private String foregroundColor;
    private String backgroundColor;

    private String subScene;
    private String source;

    private String tabCode;
    private String verticalProductFlag;
    private String url;
    /**
     * Stored as text only; unlike the history comparators, which parse times with toLongOrNull,
     * nothing here converts it to a number.
     */
    private String timestamp;

    public String getBackgroundColor() {
        // The hook's result is cast to String, so a hook returning any other type throws
        // ClassCastException here.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return backgroundColor;
    }

    public String getForegroundColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return foregroundColor;
    }

    public String getKeyword() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return keyword;
    }

    public String getLeftImage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return leftImage;
    }

    public String getRightImage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return rightImage;
    }

    public String getSource() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (String) surgeon.surgeon$dispatch("19", new Object[]{this});
        }
        return source;
    }

    public String getSubScene() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (String) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        return subScene;
    }

    public String getTabCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (String) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return tabCode;
    }

    public String getText() {
        ISurgeon surgeon = $surgeonFlag;
        // Index "1" starts the numbering: text is pair "1"/"2", keyword "3"/"4", and so on up to
        // timestamp at "25"/"26".
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return text;
    }

    public String getTimestamp() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            return (String) surgeon.surgeon$dispatch("25", new Object[]{this});
        }
        return timestamp;
    }

    public String getType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            return (String) surgeon.surgeon$dispatch("23", new Object[]{this});
        }
        return type;
    }

    public String getUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            return (String) surgeon.surgeon$dispatch("21", new Object[]{this});
        }
        return url;
    }

    public String getVerticalProductFlag() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (String) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return verticalProductFlag;
    }

    public void setBackgroundColor(String backgroundColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            // On the hook path the field is left unassigned, so a later getBackgroundColor returns
            // the old value unless its own hook answers.
            surgeon.surgeon$dispatch("8", new Object[]{this, backgroundColor});
            return;
        }
        this.backgroundColor = backgroundColor;
    }

    public void setForegroundColor(String foregroundColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, foregroundColor});
            return;
        }
        this.foregroundColor = foregroundColor;
    }

    public void setKeyword(String keyword) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, keyword});
            return;
        }
        this.keyword = keyword;
    }

    public void setLeftImage(String leftImage) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, leftImage});
            return;
        }
        this.leftImage = leftImage;
    }

    public void setRightImage(String rightImage) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, rightImage});
            return;
        }
        this.rightImage = rightImage;
    }

    public void setSource(String source) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, source});
            return;
        }
        this.source = source;
    }

    /**
     * Stores the scene exactly as given; matching against scene names such as "factory" happens
     * elsewhere, not here.
     */
    public void setSubScene(String subScene) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, subScene});
            return;
        }
        this.subScene = subScene;
    }

    public void setTabCode(String tabCode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, tabCode});
            return;
        }
        this.tabCode = tabCode;
    }

    public void setText(String text) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, text});
            return;
        }
        this.text = text;
    }

    /**
     * Any string is accepted, including null or non-numeric text.
     */
    public void setTimestamp(String timestamp) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            surgeon.surgeon$dispatch("26", new Object[]{this, timestamp});
            return;
        }
        this.timestamp = timestamp;
    }

    public void setType(String type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this, type});
            return;
        }
        this.type = type;
    }

    public void setUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this, url});
            return;
        }
        this.url = url;
    }

    /**
     * Pair "15"/"16"; like every other field the flag is an unchecked String, not a boolean.
     */
    public void setVerticalProductFlag(String verticalProductFlag) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, verticalProductFlag});
            return;
        }
        this.verticalProductFlag = verticalProductFlag;
    }
}
