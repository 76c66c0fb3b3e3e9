/*
 * Snapshot of the total and free space of the volume holding a storage root. It is taken once at
 * construction and labelled with a name such as "external" or "build-in".
 */
package com.taobao.alivfssdk.monitor.model;

import com.taobao.alivfssdk.utility.AVFSFileUtil;

import java.io.File;

public final class FileSystemInfo {
    // 文件系统名称
    public final String name;
    // 文件系统大小
    public final long diskSize;
    // 文件系统空闲大小
    public final long freeSize;

    /**
     * FileSystemInfo类的构造函数。
     *
     * @param file 文件系统根目录
     * @param name 文件系统名称
     */
    public FileSystemInfo(File file, String name) {
        this.name = name;
        // File.getTotalSpace and getFreeSpace return 0 when the path does not name a partition.
        // Free space can exceed what the app may actually use.
        this.diskSize = file.getTotalSpace();
        this.freeSize = file.getFreeSpace();
    }

    /**
     * toString方法用于返回FileSystemInfo的字符串表示形式。
     *
     * @return FileSystemInfo的字符串表示形式
     */
    @Override
    public final String toString() {
        return "AVFSFileSystem{" +
                "name='" + name + '\'' +
                ", diskSize=" + AVFSFileUtil.bytesIntoHumanReadable(diskSize) +
                ", freeSize=" + AVFSFileUtil.bytesIntoHumanReadable(freeSize) +
                '}';
    }
}
