/*
 * Describes one library entry inside a patch archive: its name, md5, byte size and patch version.
 * It is created through SoPatchFactory.createSoPatchSoText, because the constructor is
 * package-private.
 */
package com.taobao.android.sopatch.model;

import com.alibaba.wireless.belrevia.Dog;

public class SoPatchSoText {
    private final String name;
    private final String md5;
    private final int patchVersion;
    private final long size;

    static {
        Dog.watch(226, "com.taobao.android:sopatch");
    }

/*package*/
    SoPatchSoText(String name, int patchVersion, String md5, long size) {
        this.name = name;
        this.md5 = md5;
        this.size = size;
        this.patchVersion = patchVersion;
    }

    public String name() {
        return name;
    }

    public String md5() {
        return md5;
    }

    public long size() {
        return size;
    }

    public int patchVersion() {
        return patchVersion;
    }
}
