// Stand-in for the split-install (dynamic feature) SDK's judge of a split's optimized dex, kept under a
// renamed one-word package: the app only builds one and hands it to the dex loading; no split is
// ever installed here.
package hardware;

import com.alibaba.android.split.core.internal.DexOptJudger;

public final class HardwareContext implements DexOptJudger {
    /** No split is installed here, so no split's dex has been optimized. */
    @Override
    public boolean hasDexOpted(Object jarLoader, java.io.File jar, java.io.File optimizedDexFile) {
        return false;
    }
}
