/*
 * Base for mtop request listeners that makes onUIProgress final, so subclasses cannot override it
 * and progress is only seen through the surgeon dispatch.
 */
package app.mtop3;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.V5RequestListener;

import mtopsdk.mtop.domain.IMTOPDataObject;

public abstract class ProgressListener<T extends IMTOPDataObject> extends V5RequestListener<T> {
    private static transient ISurgeon $surgeonFlag;

    // Does nothing unless a runtime patch is installed.
    @Override
    public final void onUIProgress(Object view, String tag, int total, int current) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // total and current are autoboxed into the argument array.
            surgeon.surgeon$dispatch("2", new Object[]{this, view, tag, total, current});
            return;
        }
    }
}
