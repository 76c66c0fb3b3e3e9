/*
 * Reads a long from the file at a path through a native method, which is also given a default
 * value.
 */
package com.taobao.tixel.io;

import androidx.annotation.NonNull;

public class FileContent {

    private static native long nReadLong(@NonNull String path, long defVal);

    public static long readLong(@NonNull String path, long defVal) {
        // Rejects a null path in Java before the native call is made.
        if (path == null) {
            throw new NullPointerException();
        }

        return nReadLong(path, defVal);
    }
}
