/*
 * Per-item holder for a banner entry: its context, item model, screen origin, and flags for load
 * and playback. obtain returns a fresh instance unless the instrumentation hook supplies one.
 */
package detail.bannervideo;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_ng.components.bigimagev2.model.BannerItemModel;

/**
 * banner条目的上下文、数据和显示位置
 * */
public final class MediaModel {
    private static transient ISurgeon $surgeonFlag;
    public boolean loaded;
    /**
     * Screen origin, copied from the prototype in MediaSet.bindModel; ImageMediaItem uses it as
     * the top-left of its drag bounds.
     */
    public int x;
    public int y;
    public boolean playing;
    /** Shown in the full-screen viewer, and started there at once (the description image click). */
    public boolean fullScreen;
    public boolean autoPlay;
    public boolean loop;

    public BannerItemModel model;
    public Context context;

    public static MediaModel obtain() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (MediaModel) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return new MediaModel();
    }
}
