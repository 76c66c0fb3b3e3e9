// Stand-in for the outside class FileStorageProxy (com.taobao.android.sopatch.storage, not served): the members that the app calls, with plain default answers.
package com.taobao.android.sopatch.storage;

public class FileStorageProxy {
    public FileStorageProxy() {
    }

    public static java.io.File getSoPatchCacheFile() {
        return null;
    }

    public static java.io.File getSoFile(Object a0) {
        return null;
    }

    public static java.io.File getTmpFile(String a0, long a1) {
        return null;
    }

    public static java.io.File getZipFile(Object a0) {
        return null;
    }
}
