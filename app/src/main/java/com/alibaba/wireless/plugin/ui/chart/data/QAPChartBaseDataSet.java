/*
 * Holds the per-series settings of a chart data set: a label, colour strings, flags, text size and
 * a generic entry list. The two int-colour getters turn the colour string lists into colour ints
 * with WXResourceUtils.getColor and keep the converted list, so later calls reuse it instead of
 * parsing again.
 */
package com.alibaba.wireless.plugin.ui.chart.data;

import com.taobao.weex.utils.WXResourceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * T is the entry type of the series, and the class puts no bound on it.
 */
public class QAPChartBaseDataSet<T> implements Serializable {
    protected String label;
    protected String color;
    /**
     * These defaults give a series that highlights, draws its values and icons and uses 17f value
     * text, unless a setter changes them.
     */
    protected boolean highlightEnabled = true;
    protected List<T> entries;

    protected boolean drawValues = true;
    protected boolean drawIcons = true;

    protected float valueTextSize = 17f;

    protected List<String> colors = null;

    protected List<String> valueColors = null;

    /**
     * This is the converted copy of colors, built on the first getIntColors call and reused
     * afterwards. It is not transient, so it is serialized together with the strings.
     */
    private List<Integer> intColors;

    private List<Integer> intValueColors;

    /**
     * Returns null and drops the cache when colors is null or empty. Otherwise colors ["#FF0000",
     * "#00FF00"] yields a two-element int list in the same order, built once and then reused.
     */
    public List<Integer> getIntColors() {
        if (colors != null && !colors.isEmpty()) {
            if (intColors == null) {
                intColors = new ArrayList<>(colors.size());
                for (String color : colors) {
                    intColors.add(WXResourceUtils.getColor(color));
                }
            }
        } else {
            intColors = null;
        }
        return intColors;
    }

    /**
     * Applies the same lazy conversion and caching as getIntColors, but to valueColors, storing
     * the result in intValueColors.
     */
    public List<Integer> getIntValueColors() {
        if (valueColors != null && !valueColors.isEmpty()) {
            if (intValueColors == null) {
                intValueColors = new ArrayList<>(valueColors.size());
                for (String color : valueColors) {
                    intValueColors.add(WXResourceUtils.getColor(color));
                }
            }
        } else {
            intValueColors = null;
        }
        return intValueColors;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public void setHighlightEnabled(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }

    public List<T> getEntries() {
        return entries;
    }

    public void setEntries(List<T> entries) {
        this.entries = entries;
    }

    public boolean isDrawValues() {
        return drawValues;
    }

    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public boolean isDrawIcons() {
        return drawIcons;
    }

    public void setDrawIcons(boolean drawIcons) {
        this.drawIcons = drawIcons;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextSize(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    public List<String> getColors() {
        return colors;
    }

    public void setColors(List<String> colors) {
        this.colors = colors;
    }

    public List<String> getValueColors() {
        return valueColors;
    }

    public void setValueColors(List<String> valueColors) {
        this.valueColors = valueColors;
    }
}
