/*
 * Base for Roc UI components that, after the parent's own teardown, hands the component's host
 * view to the shared ViewPool for reuse; when the instrumentation flag supports key "1" the
 * dispatch replaces both steps.
 */
package ui.roc.offer;

import android.app.Application;

import app.viewcache.ViewPool;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.ComponentData;

/**
 * ClassName：RocComponentBase
 */

public class RocComponentBase<T extends ComponentData> extends RocUIComponent<T>{

    private static transient ISurgeon $surgeonFlag;

    public RocComponentBase(Application application) {
        super(application);
    }

    @Override
    public void onDestroy() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        super.onDestroy();
        // A component whose host was never set skips recycling.
        if (mHost != null) {
            ViewPool.getInstance().recycle(this.mHost);
        }
    }

}
