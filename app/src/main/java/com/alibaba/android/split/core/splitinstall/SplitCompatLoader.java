/*
 * Delegates to SplitCompat: loads either deferred splits or the named ones, and reports whether a
 * SplitCompat instance exists.
 */
package com.alibaba.android.split.core.splitinstall;

import android.content.Context;

import com.alibaba.android.split.core.splitcompat.SplitCompat;

public class SplitCompatLoader {
    public boolean load(Context context) {
        return SplitCompat.installDefferd(context);
    }

    public boolean load(Context context, String... splitNames) {
        return SplitCompat.installDefferd(context,splitNames);
    }

    public boolean isSplitCompatMode(){
        return SplitCompat.hasInstance();
    }
}
