/*
 * Creates an H5 cell container for every config, ignoring the tag. Hook "1" can replace the whole
 * call, and hook "2" can supply a container that is used only when it is non-null. Otherwise a new
 * H5 container is built from the config and main handler.
 */
package telmelia;

import android.app.Activity;
import android.os.Handler;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.telmelia.adapter.ICellContainerAdapter;
import com.alibaba.wireless.telmelia.container.H5CellContainer;
import com.alibaba.wireless.telmelia.core.TelmeLiaConfig;
import com.alibaba.wireless.telmelia.core.ICellContainer;

public final class H5CellAdapter implements ICellContainerAdapter {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public ICellContainer onCreate(Activity activity, TelmeLiaConfig config, Handler mainHandler) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ICellContainer) surgeon.surgeon$dispatch("1", new Object[]{this, activity, config, mainHandler});
        }
        // second hotpatch point that may supply a container before the default one
        ISurgeon containerSurgeon = $surgeonFlag;
        ICellContainer container;
        if (InstrumentAPI.support(containerSurgeon, "2")) {
            container = (ICellContainer) containerSurgeon.surgeon$dispatch("2", new Object[]{this, activity, config, mainHandler});
        } else {
            container = null;
        }
        // A null from the hook means it declined, so the default H5 container is built instead.
        if (container != null) {
            return container;
        }
        return new H5CellContainer(config,mainHandler);
    }
}
