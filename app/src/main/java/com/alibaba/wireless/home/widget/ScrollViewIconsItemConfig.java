/*
 * Holds the pixel sizes and text color for one icon item, filled by the static build factory from
 * fixed values passed through SystemUtil.parseSize. build fills the sizes only when size is not 1.
 * With size 1, every int field stays 0 except tvColor, which keeps its default.
 */
package com.alibaba.wireless.home.widget;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import ui.dimen.SystemUtil;

public class ScrollViewIconsItemConfig {
    private static transient ISurgeon $surgeonFlag;

    int width;

    int gifWidth;
    int gifHeight;
    int gifTopMargin;

    int leftMargin;
    int rightMargin;

    int iconWidth;
    int iconHeight;
    //tip 上
    int iconTopMargin;

    //tip
    int tvWidth;
    int tvHeight;
    int tvSize;
    int tvUpTopMargin;
    /**
     * Opaque ARGB text color set when the object is created; build never changes it.
     */
    int tvColor = 0xff666666;

    public static ScrollViewIconsItemConfig build(Context context, int size) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ScrollViewIconsItemConfig) surgeon.surgeon$dispatch("1", new Object[]{context, Integer.valueOf(size)});
        }
        ScrollViewIconsItemConfig config = new ScrollViewIconsItemConfig();
        // Any size other than 1, including 0 or negative values, gets the same fixed dimensions;
        // size 1 returns the zero-filled config.
        if (size != 1) {
            config.width = SystemUtil.parseSize(context, "50", -1);

            config.rightMargin = SystemUtil.parseSize(context, "7.5", -1);
            config.leftMargin = SystemUtil.parseSize(context, "7.5", -1);

            // The gif area takes the same width as the item.
            config.gifWidth = config.width;
            config.gifHeight = SystemUtil.parseSize(context, "48", -1);

            config.tvWidth = SystemUtil.parseSize(context, "65", -1);
            config.tvHeight = SystemUtil.parseSize(context, "15", -1);
            config.tvSize = SystemUtil.parseSize(context, "12", -1);

            config.iconHeight = SystemUtil.parseSize(context, "16", -1);
            config.iconWidth = SystemUtil.parseSize(context, "32", -1);

            config.iconTopMargin = SystemUtil.parseSize(context, "2", -1);
            config.tvUpTopMargin = SystemUtil.parseSize(context, "0", -1);
        }
        return config;
    }
}
