/*
 * Adds the TextView attributes on top of the common view bindings, mapping each attribute name to
 * the sync that applies it.
 */
package com.alibaba.wireless.mvvm.sync;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class TextViewSync extends ViewSync {
    private static transient ISurgeon $surgeonFlag;

    public static final int DEFAULT_VALUE = 0;


    @Override
    public void buildSyncs() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // super adds enable, visibility, selected, Background and backgroundColor first, so a
        // TextView gets both sets of bindings.
        super.buildSyncs();
        bind("drawableLeft", new DrawableLeftSync())
                .bind("text", new TextSync())
                .bind("hint", new HintSync())
                .bind("textColor", new TextColorSync())
                .bind("hintColor", new HintColorSync())
                .bind("textSize", new TextSizeSync());
    }
}
