/*
 * Holds a package name with a fixed index and an upload flag that starts false; the flag is
 * volatile, so other threads read it without locking.
 */
package com.alibaba.wireless.belrevia;

public class PackageInfo {

    public String packageName;

    public final int index;

    public volatile boolean upload = false;

    public PackageInfo(int index, String packageName){
        this.index = index;
        this.packageName = packageName;
    }
}
