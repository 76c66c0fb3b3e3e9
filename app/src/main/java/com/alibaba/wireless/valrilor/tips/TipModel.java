/*
 * Holds one tip: a scheme string that TipsManager later opens as a URI, the text shown as the
 * button title and an optional icon URL. The two-argument factory leaves icon null.
 */
package com.alibaba.wireless.valrilor.tips;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class TipModel {
    /**
     * Each method checks this hook first: when InstrumentAPI.support accepts it for that method's
     * index, surgeon$dispatch handles the call and its result is returned instead of running the
     * body.
     */
    private static transient ISurgeon $surgeonFlag;

    public static TipModel newModel(String scheme, String text) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (TipModel) surgeon.surgeon$dispatch("1", new Object[]{scheme, text});
        }
        TipModel model = new TipModel();
        model.scheme = scheme;
        model.text = text;
        return model;
    }

    public String scheme;
    public String text;
    public String icon;

    public static TipModel newModel(String scheme, String text, String icon) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (TipModel) surgeon.surgeon$dispatch("2", new Object[]{scheme, text, icon});
        }
        TipModel model = new TipModel();
        model.scheme = scheme;
        model.text = text;
        model.icon = icon;
        return model;
    }
}
