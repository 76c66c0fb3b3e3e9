// Stand-in for the outside interface SplitLoader (com.alibaba.android.split.core.splitinstall, not served): the split-install (dynamic feature) SDK; no split is ever installed here: the members that the app calls, with plain default answers.
package com.alibaba.android.split.core.splitinstall;

import android.content.res.AssetFileDescriptor;

public interface SplitLoader {
    void load(String a0, AssetFileDescriptor a1);
}
