/*
 * An immutable record of one patched native library: its name, the absolute path of its patch
 * file, its md5 and its patch version. The constructor is package-private, so instances come from
 * SoPatchFactory.
 */
package com.taobao.android.sopatch.model;

import com.alibaba.wireless.belrevia.Dog;

public class SoPatch {
    private final String libName;
    private final String patchFilePath;
    private final String md5;
    /**
     * transient keeps this field out of Java serialization and out of serializers that honour that
     * modifier.
     */
    private final transient int patchVersion;

    static {
        Dog.watch(226, "com.taobao.android:sopatch");
    }

    /*package*/ SoPatch(String libName, String patchFilePath, String md5, int patchVersion) {
        this.libName = libName;
        this.patchFilePath = patchFilePath;
        this.md5 = md5;
        this.patchVersion = patchVersion;
    }

    public String libName() {
        return this.libName;
    }

    public String patchFilePath() {
        return this.patchFilePath;
    }

    public String md5() {
        return this.md5;
    }

    public int patchVersion() {
        return this.patchVersion;
    }

    /**
     * Shows path and version only, e.g. "/data/p/libx.so(3)".
     */
    @Override
    public String toString() {
        return patchFilePath + "(" + patchVersion + ")";
    }
}
