/*
 * Runs DinamicComponent.downloadTemplate for one component; BannerListComponent submits it to
 * TaskExecutor2 when the template fetched from RocPelritoManager differs from the component's own.
 */
package roc.banner;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.component.DinamicComponent;

public final class TemplateDownloadTask implements Runnable {
    private static transient ISurgeon $surgeonFlag;

    public final DinamicComponent component;

    public TemplateDownloadTask(DinamicComponent dinamicComponent) {
        component = dinamicComponent;
    }

    @Override
    public final void run() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        component.downloadTemplate();
    }
}
