/*
 * Picks a cell container for a config by its tag. Hook "1" can replace the whole choice, and hook
 * "2" can supply a container that is used when non-null. Otherwise "cybert" gets a Cybert
 * container, "weex2.0" gets null, and every other tag, including a null tag, gets an H5 container.
 */
package telmelia;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.telmelia.adapter.ICellContainerAdapter;
import com.alibaba.wireless.telmelia.container.CybertCellContainer;
import com.alibaba.wireless.telmelia.container.H5CellContainer;
import com.alibaba.wireless.telmelia.core.TelmeLiaConfig;
import com.alibaba.wireless.telmelia.core.ICellContainer;

public final class DispatchingCellAdapter implements ICellContainerAdapter {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public ICellContainer onCreate(Activity activity, TelmeLiaConfig config, Handler mainHandler) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ICellContainer) surgeon.surgeon$dispatch("1", new Object[]{this, activity, config, mainHandler});
        }
        // second hotpatch point that may supply a container before the default ones
        ISurgeon containerSurgeon = $surgeonFlag;
        ICellContainer container;
        if (InstrumentAPI.support(containerSurgeon, "2")) {
            container = (ICellContainer) containerSurgeon.surgeon$dispatch("2", new Object[]{this, activity, config, mainHandler});
        } else {
            container = null;
        }
        // A null from the hook falls through to the tag checks, so the hook can decline.
        if (container != null) {
            return container;
        }
        if (TextUtils.equals("cybert", config.getTag())) {
            return new CybertCellContainer(config,mainHandler);
        }

        // TextUtils.equals treats null as unequal to "weex2.0", so a config without a tag is sent
        // to H5.
        if (!TextUtils.equals("weex2.0", config.getTag())) {
            return new H5CellContainer(config,mainHandler);
        }

        // Only the "weex2.0" tag reaches here, leaving the caller with no container.
        return null;
    }
}
