/*
 * Row model for the history grid. A TYPE_TIME entry uses title, and a TYPE_IMAGE entry uses url
 * and strategy; the decorations check type to decide spacing.
 */
package com.alibaba.wireless.divine_imagesearch.history.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class ImageHistoryUIModel {
    private static transient ISurgeon $surgeonFlag;

    public static final int TYPE_TIME = 0;
    public static final int TYPE_IMAGE = 1;

    public int type;

    public String title;

    public String url;

    public String strategy;

    public int getSpanSize() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // A header takes 4 spans and every other type takes 1, so a header can span a full row
        // while images share rows.
        return type == TYPE_TIME ? 4 : 1;
    }
}
