/*
 * Holds the per-series options of a line chart, which QAPLineChartData.toLineData reads when it
 * builds an MPAndroidChart LineDataSet. The entries are MPAndroidChart Entry objects kept in the
 * inherited entries field, and label and colour come from QAPChartBaseDataSet. Each accessor first
 * checks the shared static ISurgeon field; if InstrumentAPI.support accepts the accessor's own
 * string key, the call goes to surgeon$dispatch and the plain field access is skipped. The fields
 * hold raw input: flags and colours as strings, sizes as boxed Floats, and null means not set.
 */
package com.alibaba.wireless.plugin.ui.chart.data;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

public class QAPLineChartDataSet extends QAPChartBaseDataSet<Entry> {
    /**
     * Shared by all instances; for any key that InstrumentAPI.support rejects, the accessor falls
     * through to its field.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * The colour strings circleColor, circleHoleColor and fillColor become ints through
     * WXResourceUtils.getColor in toLineData, and only when they are non-empty.
     */
    private String circleColor;
    private String circleHoleColor;
    /**
     * The Float fields are applied only when non-null. The two radii pass through
     * WXUtils.getFloat, while lineWidth is unboxed directly.
     */
    private Float circleHoleRadius;
    private Float circleRadius;
    /**
     * Flags are strings parsed by WXUtils.getBoolean, and null or empty leaves the library
     * default. The parser falls back to true for drawCircles and drawHighlightIndicators, and to
     * false for drawCircleHole and drawFilled.
     */
    private String drawCircleHole;
    private String drawCircles;
    private String drawFilled;
    private String drawHighlightIndicators;
    /**
     * A fraction, not a 0–255 value: toLineData multiplies it by 255 and truncates, so 0.4 becomes
     * 102.
     */
    private Float fillAlpha;
    private String fillColor;
    private Float lineWidth;
    /**
     * Name of a LineDataSet.Mode constant, in any case; toLineData upper-cases it and ignores a
     * name that matches no constant.
     */
    private String mode;

    /**
     * Returns the stored list as it is, with no copy, so changes made through the returned list
     * show up in later toLineData calls; the result may be null.
     */
    @Override
    public List<Entry> getEntries() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (List) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.entries;
    }

    public String getCircleColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.circleColor;
    }

    public void setCircleColor(String circleColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, circleColor});
            return;
        }
        this.circleColor = circleColor;
    }

    public Float getLineWidth() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Float) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.lineWidth;
    }

    /**
     * Setting null makes toLineData leave the library's line width in place.
     */
    public void setLineWidth(Float lineWidth) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, lineWidth});
            return;
        }
        this.lineWidth = lineWidth;
    }

    public String getDrawCircleHole() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return this.drawCircleHole;
    }

    public void setDrawCircleHole(String drawCircleHole) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, drawCircleHole});
            return;
        }
        this.drawCircleHole = drawCircleHole;
    }

    public String getDrawFilled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return this.drawFilled;
    }

    public void setDrawFilled(String drawFilled) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, drawFilled});
            return;
        }
        this.drawFilled = drawFilled;
    }

    /**
     * Returned unchanged; case conversion and validation happen only in toLineData, so a name that
     * matches no constant is still accepted here.
     */
    public String getMode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return this.mode;
    }

    public void setMode(String mode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, mode});
            return;
        }
        this.mode = mode;
    }

    public String getFillColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (String) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return this.fillColor;
    }

    public void setFillColor(String fillColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, fillColor});
            return;
        }
        this.fillColor = fillColor;
    }

    /**
     * No range check here; toLineData scales the value by 255, so 1 maps to 255.
     */
    public Float getFillAlpha() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (Float) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return this.fillAlpha;
    }

    public void setFillAlpha(Float fillAlpha) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, fillAlpha});
            return;
        }
        this.fillAlpha = fillAlpha;
    }

    public String getDrawCircles() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (String) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        return this.drawCircles;
    }

    public void setDrawCircles(String drawCircles) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, drawCircles});
            return;
        }
        this.drawCircles = drawCircles;
    }

    public Float getCircleRadius() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (Float) surgeon.surgeon$dispatch("19", new Object[]{this});
        }
        return this.circleRadius;
    }

    public void setCircleRadius(Float circleRadius) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, circleRadius});
            return;
        }
        this.circleRadius = circleRadius;
    }

    public Float getCircleHoleRadius() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            return (Float) surgeon.surgeon$dispatch("21", new Object[]{this});
        }
        return this.circleHoleRadius;
    }

    public void setCircleHoleRadius(Float circleHoleRadius) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this, circleHoleRadius});
            return;
        }
        this.circleHoleRadius = circleHoleRadius;
    }

    public String getCircleHoleColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            return (String) surgeon.surgeon$dispatch("23", new Object[]{this});
        }
        return this.circleHoleColor;
    }

    public void setCircleHoleColor(String circleHoleColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this, circleHoleColor});
            return;
        }
        this.circleHoleColor = circleHoleColor;
    }

    public String getDrawHighlightIndicators() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            return (String) surgeon.surgeon$dispatch("25", new Object[]{this});
        }
        return this.drawHighlightIndicators;
    }

    public void setDrawHighlightIndicators(String drawHighlightIndicators) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            surgeon.surgeon$dispatch("26", new Object[]{this, drawHighlightIndicators});
            return;
        }
        this.drawHighlightIndicators = drawHighlightIndicators;
    }

    /**
     * Replaces the list reference; toLineData skips this set while the list is null or empty.
     */
    @Override
    public void setEntries(List<Entry> entries) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, entries});
            return;
        }
        this.entries = entries;
    }
}
