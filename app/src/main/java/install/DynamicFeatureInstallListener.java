/*
 * Supplies an InstallListener whose callbacks do nothing by default; the class is not final, so a
 * subclass can override just the split-install events it needs. Each callback reads the static
 * $surgeonFlag. If InstrumentAPI.support accepts that callback's string id, it forwards the
 * receiver and all arguments to surgeon$dispatch. Otherwise it returns without any effect.
 */
package install;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cigsaw.dynamicfeature.api.InstallListener;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;

/**
 * InstallListener 的默认空实现
 *
 */
public class DynamicFeatureInstallListener implements InstallListener {
    /**
     * Each callback reads this once into a local, so the support check and the dispatch use the
     * same reference.
     */
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void onCanceled(SplitInstallSessionState sessionState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, sessionState});
        }
    }

    @Override
    public void onComplete(SplitInstallSessionState sessionState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, sessionState});
        }
    }

    @Override
    public void onError(SplitInstallSessionState sessionState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, sessionState});
        }
    }

    @Override
    public void onProgress(SplitInstallSessionState sessionState, long downloadBytes, long totalBytes) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            // The two long byte counts are boxed into the argument array after the session state,
            // keeping the parameter order.
            surgeon.surgeon$dispatch("6", new Object[]{this, sessionState, downloadBytes, totalBytes});
        }
    }

    @Override
    public void onStart(int openModuleResult) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, openModuleResult});
        }
    }

    @Override
    public void onStartFail(Exception e) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, e});
        }
    }
}
