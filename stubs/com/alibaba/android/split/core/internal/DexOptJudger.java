// Stand-in for the outside interface DexOptJudger (com.alibaba.android.split.core.internal, not served): the split-install (dynamic feature) SDK; no split is ever installed here: the members that the app calls, with plain default answers.
package com.alibaba.android.split.core.internal;

public interface DexOptJudger {
    boolean hasDexOpted(Object jarLoader, java.io.File jar, java.io.File optimizedDexFile);
}
