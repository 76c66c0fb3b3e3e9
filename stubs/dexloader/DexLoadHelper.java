// Stand-in for the split-install (dynamic feature) SDK's dex installer (under the renamed package dexloader): it adds a
// split's dex file to a class loader's path list. No split is ever installed here, so loading fails and nothing is added.
package dexloader;

import com.alibaba.android.split.core.internal.y_2;

import java.io.File;

public final class DexLoadHelper {
    private DexLoadHelper() {
    }

    /** Always false: there is no split dex to add. */
    public static boolean loadDex(ClassLoader classLoader, File dexFile, File optimizedDir, boolean force,
                                  y_2 helper, String pathField, Object elementsMaker, boolean async) {
        return false;
    }
}
