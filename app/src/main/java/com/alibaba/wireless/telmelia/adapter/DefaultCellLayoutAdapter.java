/*
 * Picks the container for a cell from its config. A non-null result from the subclass hook wins.
 * Otherwise a "cybert" tag gives a Cybert container and "weex2.0" gives null. Any other tag,
 * including a null one, gives an H5 container.
 */
package com.alibaba.wireless.telmelia.adapter;

import android.app.Activity;
import android.os.Handler;

import com.alibaba.wireless.telmelia.container.CybertCellContainer;
import com.alibaba.wireless.telmelia.container.H5CellContainer;
import com.alibaba.wireless.telmelia.core.TelmeLiaConfig;
import com.alibaba.wireless.telmelia.core.ICellContainer;

public class DefaultCellLayoutAdapter implements ICellContainerAdapter {
    @Override
    public ICellContainer onCreate(Activity activity, TelmeLiaConfig config, Handler handler) {
        ICellContainer container = onCreateCustomContainer(activity, config, handler);
        if (container != null) {
            return container;
        }
        if ("cybert".equals(config.getTag())) {
            return new CybertCellContainer(config, handler);
        } else if ("weex2.0".equals(config.getTag())) {
            // weex2.0 内容没有对应的容器
        } else {
            return new H5CellContainer(config, handler);
        }
        return null;
    }

    /**
     * Override point for subclasses; returning non-null skips the tag-based choice entirely.
     */
    protected ICellContainer onCreateCustomContainer(Activity activity, TelmeLiaConfig config, Handler handler) {
        return null;
    }
}
