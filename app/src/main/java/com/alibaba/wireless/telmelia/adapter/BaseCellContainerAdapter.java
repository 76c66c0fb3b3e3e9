/*
 * Creates the cell container for a TelmeLia config: a subclass may supply its own container first,
 * and otherwise an H5CellContainer is built from the same config and handler.
 */
package com.alibaba.wireless.telmelia.adapter;

import android.app.Activity;
import android.os.Handler;

import com.alibaba.wireless.telmelia.container.H5CellContainer;
import com.alibaba.wireless.telmelia.core.TelmeLiaConfig;
import com.alibaba.wireless.telmelia.core.ICellContainer;

public class BaseCellContainerAdapter implements ICellContainerAdapter {
    @Override
    public ICellContainer onCreate(Activity activity, TelmeLiaConfig config, Handler handler) {
        ICellContainer container = onCreateCustomContainer(activity, config, handler);
        if (container != null) {
            return container;
        }
        // The config tag is not checked here, so every config without a custom container gets an
        // H5 container and onCreate never returns null.
        return new H5CellContainer(config, handler);
    }

    /**
     * Subclass hook; returning null selects the default container.
     */
    protected ICellContainer onCreateCustomContainer(Activity activity, TelmeLiaConfig config, Handler handler) {
        return null;
    }
}
