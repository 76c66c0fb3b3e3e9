// Stand-in for the split-install (dynamic feature) SDK interface com.alibaba.android.split.core.splitinstall.SplitLoaderSupplier:
// gives the split loader once one is set (null before).
package com.alibaba.android.split.core.splitinstall;

public interface SplitLoaderSupplier {
    SplitLoader get();
}
