/*
 * Describes one title label image and its size, with getters that substitute a default pixel size
 * when a dimension is 0.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.data;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.DensityUtil2;

import java.io.Serializable;

public class FavoriteLabelModel implements Serializable {
    private static transient ISurgeon $surgeonFlag;
    public String labelType;
    @UIField
    public String labelUrl;
    @UIField
    public int labelWidth;
    @UIField
    public int labelHeight;

    /**
     * A width of 0 becomes 60 dip in pixels, and any other value is returned unconverted.
     * FavItem.getTitleLabelWidth reads labelWidth itself, so this default does not apply there.
     */
    public int getTitleLabelWidth() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return (labelWidth == 0) ? DensityUtil2.dipToPixel(60f) : labelWidth;
    }

    public int getTitleLabelHeight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return (labelHeight == 0) ? DensityUtil2.dipToPixel(15f) : labelHeight;
    }
}
