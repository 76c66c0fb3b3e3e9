// Stand-in for the outside class NativeLibInfo (com.taobao.android.nativelib.updater, not served): one native library
// the app can fetch later: its path in the package (abi folder and file name), the md5 of the file and where to download it.
package com.taobao.android.nativelib.updater;

public class NativeLibInfo {
    public NativeLibInfo() {
    }

    public String path;

    public String md5;

    public String url;

    /** A library entry can be used when it names its path, md5 and download url. */
    public static boolean isValid(NativeLibInfo info) {
        return info != null && !isEmpty(info.path) && !isEmpty(info.md5) && !isEmpty(info.url);
    }

    private static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
