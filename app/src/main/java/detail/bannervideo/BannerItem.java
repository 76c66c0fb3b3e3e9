/*
 * Base for one page in a media banner, tying a MediaModel state to drag-to-dismiss behavior. Drag
 * support, drag bounds and the image key each go to the instrumentation hook first. Without the
 * hook, the base versions turn dragging off, return null bounds and build the key from the state's
 * model.
 */
package detail.bannervideo;

import android.graphics.Rect;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_ng.components.bigimagev2.model.BannerItemModel;
import com.alibaba.wireless.detail_ng.lightoff.reuse.ComponentType;
import com.alibaba.wireless.detail_ng.lightoff.widget.drag.IFrameDragBehavior;

import javax.annotation.Nullable;

import bannervideo.MediaBannerItem;

public abstract class BannerItem implements IFrameDragBehavior, MediaBannerItem {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Media state shared with subclasses and click listeners; it is null until set, and
     * getImageKey checks it before use.
     */
    public MediaModel state;

    public BannerItem() {
        this.getComponentType();
    }

    public boolean isDragEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return false;
    }

    @Nullable
    public Rect getDragBounds() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Rect) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return null;
    }

    /**
     * Where the content stands on screen now: the item's drag bounds.
     */
    public Rect getContentScreenRect() {
        return getDragBounds();
    }

    public abstract ComponentType getComponentType();

    /** Only a video page plays when shown. */
    @Override
    public boolean isAvailable() {
        return getComponentType() == ComponentType.VIDEO;
    }

    public final String getImageKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // Returns null unless both state and its model exist. Otherwise the image URL gets the
        // index appended, so "a.jpg" at index 2 gives "a.jpg2", and the same URL at different
        // positions gets distinct keys.
        if (state != null && state.model != null) {
            BannerItemModel bannerItem = state.model;
            return bannerItem.getImageUrl() + bannerItem.index;
        }
        return null;
    }

    public abstract void release();
}
