/*
 * Captures once, at creation, the total and free bytes of the file system under the internal or
 * external app data directory. getInstance returns null when AVFSFileUtil yields no directory, and
 * toString renders the sizes in readable form.
 */
package com.taobao.alivfssdk.monitor.model;

import com.taobao.alivfssdk.utility.AVFSFileUtil;

import java.io.File;

/**
 * Total and free space of the file system holding the app data directory.
 */
public class AVFSFileSystem {
    final String name;
    final long diskSize;
    final long freeSize;

    /**
     * Both sizes are read here and never refreshed, and File reports 0 when the path does not name
     * a partition. Call getInstance again for current numbers.
     */
    private AVFSFileSystem(String name, File appDir) {
        this.name = name;
        this.diskSize = appDir.getTotalSpace();
        this.freeSize = appDir.getFreeSpace();
    }

    public String getName() {
        return name;
    }

    public long getDiskSize() {
        return diskSize;
    }

    public long getFreeSize() {
        return freeSize;
    }

    public static AVFSFileSystem getInstance(boolean external) {
        final File appDataDir = AVFSFileUtil.appDataDir(external);
        if (appDataDir != null) {
            final String name = external ? "external" : "build-in";
            return new AVFSFileSystem(name, appDataDir);
        }
        return null;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("AVFSFileSystem{");
        sb.append("name='").append(name).append('\'');
        sb.append(", diskSize=").append(AVFSFileUtil.bytesIntoHumanReadable(diskSize));
        sb.append(", freeSize=").append(AVFSFileUtil.bytesIntoHumanReadable(freeSize));
        sb.append('}');
        return sb.toString();
    }
}
