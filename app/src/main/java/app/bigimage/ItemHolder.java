/*
 * Base for the pager and list image holders, sharing the load state and default drag behavior: no
 * target rect, no dismiss, no drag.
 */
package app.bigimage;

import android.graphics.Rect;

import com.alibaba.wireless.detail_ng.lightoff.bean.MediaItemBean;
import com.alibaba.wireless.detail_ng.lightoff.reuse.ComponentType;
import com.alibaba.wireless.detail_ng.lightoff.widget.drag.IFrameDragBehavior;

import javax.annotation.Nullable;

public abstract class ItemHolder implements IFrameDragBehavior {
    public PageLoadParams state;

    public ItemHolder() {
        // Calls the subclass override before the subclass's field initializers have run; the
        // result is discarded.
        getComponentType();
    }

    public abstract void release();

    @Nullable
    public Rect getTargetRect() {
        return null;
    }

    /**
     * Where the content stands on screen now: the item's target rect.
     */
    public Rect getContentScreenRect() {
        return getTargetRect();
    }

    public abstract ComponentType getComponentType();

    public boolean canDismiss() {
        return false;
    }

    public final String getMediaKey() {
        PageLoadParams current = state;
        if (current != null) {
            MediaItemBean item = current.item;
            if (item != null) {
                // The key is the URL followed by the index, e.g. "a.jpg" and 2 give "a.jpg2"; it
                // is null when state or item is missing.
                return item.mediaUrl + item.index;
            }
        }
        return null;
    }

    public boolean canDrag() {
        return false;
    }
}
