/*
 * Holds one radar series as a list of plain float values plus optional fill and line styling, and
 * converts those values into MPAndroidChart RadarEntry objects for QAPRadarChartData. The nested
 * Entry type carries a single float and is Serializable. The label and colour accessors override
 * QAPChartBaseDataSet but read and write the same inherited fields. Each accessor, in both the
 * outer class and Entry, first offers the call to surgeon$dispatch when InstrumentAPI.support
 * accepts its key for that class's own static ISurgeon field.
 */
package com.alibaba.wireless.plugin.ui.chart.data;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.github.mikephil.charting.data.RadarEntry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QAPRadarChartDataSet extends QAPChartBaseDataSet<QAPRadarChartDataSet.Entry> {
    private static transient ISurgeon $surgeonFlag;
    /**
     * drawFilled is a string flag that toRadarData parses with false as the fallback. fillColor is
     * a colour string, fillAlpha is a 0–1 fraction that is later scaled by 255, and lineWidth is
     * unboxed directly; each is applied only when set.
     */
    private String drawFilled;
    private Float fillAlpha;
    private String fillColor;
    private Float lineWidth;

    /**
     * Carries a bare float instead of an MPAndroidChart RadarEntry; getRadarEntries converts it.
     */
    public static class Entry implements Serializable {
        /**
         * This field is separate from the outer class's, so Entry's keys "1" and "2" are matched
         * independently of the outer keys with the same text.
         */
        private static transient ISurgeon $surgeonFlag;
        /**
         * Package-private, and 0 when never set.
         */
        float value;

        public float getValue() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return ((Float) surgeon.surgeon$dispatch("1", new Object[]{this})).floatValue();
            }
            return this.value;
        }

        public void setValue(float value) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, Float.valueOf(value)});
                return;
            }
            this.value = value;
        }
    }

    /**
     * Builds a new list on each call, with one RadarEntry per stored Entry in the same order:
     * stored values 3 and 5 give RadarEntry(3) and RadarEntry(5). When there are no entries it
     * returns null rather than an empty list, and toRadarData skips such a set.
     */
    public List<RadarEntry> getRadarEntries() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (List) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        List<RadarEntry> arrayList;
        if (this.entries == null || this.entries.isEmpty()) {
            arrayList = null;
        } else {
            arrayList = new ArrayList<>(this.entries.size());
            // Each element must be non-null, since getValue is called on it directly.
            for (Entry entry : this.entries) {
                arrayList.add(new RadarEntry(entry.getValue()));
            }
        }
        return arrayList;
    }

    /**
     * Reads the inherited label field directly; the override adds only the dispatch check under
     * this class's key.
     */
    @Override
    public String getLabel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this.label;
    }

    @Override
    public void setLabel(String label) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, label});
            return;
        }
        this.label = label;
    }

    /**
     * Same pattern as getLabel, for the inherited color field, which toRadarData turns into an int
     * when it is non-empty.
     */
    @Override
    public String getColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return this.color;
    }

    @Override
    public void setColor(String color) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, color});
            return;
        }
        this.color = color;
    }

    public String getDrawFilled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return this.drawFilled;
    }

    public void setDrawFilled(String drawFilled) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, drawFilled});
            return;
        }
        this.drawFilled = drawFilled;
    }

    public String getFillColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (String) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return this.fillColor;
    }

    public void setFillColor(String fillColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, fillColor});
            return;
        }
        this.fillColor = fillColor;
    }

    public Float getFillAlpha() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Float) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return this.fillAlpha;
    }

    public void setFillAlpha(Float fillAlpha) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, fillAlpha});
            return;
        }
        this.fillAlpha = fillAlpha;
    }

    public Float getLineWidth() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (Float) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        return this.lineWidth;
    }

    public void setLineWidth(Float lineWidth) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, lineWidth});
            return;
        }
        this.lineWidth = lineWidth;
    }
}
