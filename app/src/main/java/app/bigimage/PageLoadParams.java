/*
 * Carries the inputs for building one page holder: the context, the item, the big-image flag and
 * the width and height hints. The list builders fill these fields one by one.
 */
package app.bigimage;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_ng.components.bigimage.PageItem;

public final class PageLoadParams {

    // Surgeon 热修复入口
    private static transient ISurgeon $surgeonFlag;

    public Context context;
    public PageItem item;
    public boolean forceBigImage;
    public int widthHint;
    public int heightHint;

    /**
     * Returns a new object with every field at its default.
     */
    public static PageLoadParams create() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (PageLoadParams) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return new PageLoadParams();
    }
}
