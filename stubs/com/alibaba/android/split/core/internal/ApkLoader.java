// Stand-in for the outside interface ApkLoader (com.alibaba.android.split.core.internal, not served): the split-install (dynamic feature) SDK; no split is ever installed here: the loader of a split's code and native libraries, which the app implements.
package com.alibaba.android.split.core.internal;

import java.io.File;
import java.util.Set;

public interface ApkLoader {
    boolean loadDex(ClassLoader classLoader, File dexFile, File optimizedDir, boolean force, boolean async);

    void loadNativeLib(ClassLoader classLoader, Set<String> nativeLibs, boolean async);
}
