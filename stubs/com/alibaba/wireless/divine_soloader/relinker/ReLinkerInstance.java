// Stand-in for ReLinker's ReLinkerInstance (com.getkeepsafe.relinker, which the app carries repackaged under
// com.alibaba.wireless.divine_soloader.relinker): loads a native library through the system loader and, when that
// fails, from the library's file in the workaround directory. It reads no ELF headers: a caller that loads
// dependencies lists them first, as the so loader's remote items do.
package com.alibaba.wireless.divine_soloader.relinker;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class ReLinkerInstance {
    private static final String LIB_DIR = "lib";

    protected boolean recursive;

    public ReLinkerInstance recursively() {
        this.recursive = true;
        return this;
    }

    public void loadLibrary(Context context, String library) {
        if (context == null) {
            throw new IllegalArgumentException("Given context is null");
        }
        if (TextUtils.isEmpty(library)) {
            throw new IllegalArgumentException("Given library is either null or empty");
        }
        try {
            System.loadLibrary(library);
            return;
        } catch (UnsatisfiedLinkError e) {
            // not on the system path: the copy in the workaround directory is tried below
        }
        File file = new File(getWorkaroundLibDir(context), System.mapLibraryName(library));
        System.load(file.getAbsolutePath());
    }

    protected File getWorkaroundLibDir(Context context) {
        return context.getDir(LIB_DIR, Context.MODE_PRIVATE);
    }
}
