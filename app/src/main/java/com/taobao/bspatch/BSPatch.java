/*
 * Declares native bspatch over old, new and patch file paths, plus ROOT, the external Downloads
 * path.
 */
package com.taobao.bspatch;

import android.os.Environment;

import java.io.File;

public class BSPatch {
    public static final String ROOT = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS;

    public static native int bspatch(String oldFilePath, String newFilePath, String patchFilePath);
}
