// Stand-in for the split-install (dynamic feature) SDK interface SplitLoader: loads downloaded splits into the
// app, one split from a file descriptor or a session's split files (their intents), telling the listener of each
// step and of the result.
package com.alibaba.android.split.core.splitinstall;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;

import java.util.List;

public interface SplitLoader {
    void load(String splitName, AssetFileDescriptor assetFileDescriptor);

    void load(List<Intent> splitFiles, SplitLoadListener listener);
}
