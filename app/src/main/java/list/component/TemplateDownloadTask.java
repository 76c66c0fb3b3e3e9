/*
 * Wraps a dinamic component's template download as a Runnable, so ListComponent2 can queue it on
 * TaskExecutor2 instead of downloading while it binds.
 */
package list.component;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.component.DinamicComponent;

public final class TemplateDownloadTask implements Runnable {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Held strongly until the task runs.
     */
    public final DinamicComponent component;

    public TemplateDownloadTask(DinamicComponent component) {
        this.component = component;
    }

    @Override
    public final void run() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        component.downloadTemplate();
    }
}
