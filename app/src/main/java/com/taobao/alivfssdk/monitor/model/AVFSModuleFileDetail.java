/*
 * Captures a snapshot of one file's size and timestamps on behalf of a storage module, for JSON
 * serialization. The constructor does all the work: it rejects missing files, picks the reported
 * name from the module's kind, reads times from stat and from File, then passes the size to the
 * app monitor if one is registered. Setters let callers overwrite any captured value afterwards,
 * and toString formats the size in readable units.
 */
package com.taobao.alivfssdk.monitor.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.alivfssdk.monitor.AVFSMonitor;
import com.taobao.alivfssdk.monitor.IAVFSMonitorAppMonitor;
import com.taobao.alivfssdk.utility.AVFSFileUtil;

import android.system.ErrnoException;
import android.system.Os;
import android.system.StructStat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;

public class AVFSModuleFileDetail implements Serializable {
    /**
     * Kept out of JSON; the file is reported only through fileName, under the key "file".
     */
    @JSONField(serialize = false)
    File file;
    // 文件大小
    long fileSize;
    // 文件创建时间
    @JSONField(name = "createTime")
    long createDate;
    // 文件修改时间
    @JSONField(name = "modifyTime")
    long modifyDate;
    // 文件访问时间
    @JSONField(name = "accessTime")
    long accessDate;

    // 该文件所属的模块
    @JSONField(serialize = false)
    AVFSModule module;

    @JSONField(name = "file")
    String fileName;

    /**
     * Taken from the constructor argument as given, not derived from the path.
     */
    boolean external;

    /**
     * module must be non-null because isModule is called on it. A missing file throws
     * FileNotFoundException before any size or time is read, so the monitor is only told about
     * files that existed when checked.
     */
    public AVFSModuleFileDetail(AVFSModule module, File file, boolean isExternal) throws FileNotFoundException {
        this.file = file;
        this.external = isExternal;
        if (!file.exists()) {
            throw new FileNotFoundException("File not found: " + file);
        }
        // 添加文件的时候设置模块
        this.module = module;
        if (module.isModule()) {
            // 如果是模块，就用文件的名称
            this.fileName = this.file.getName();
        } else {
            // 否则用文件的路径
            this.fileName = this.file.getPath();
        }


        // Creation and access times are read from the file system here and stay 0 if that fails,
        // unless a setter changes them.
        try {
            StructStat stat = Os.stat(file.getPath());
            // stat times are in seconds; multiplying by 1000 gives milliseconds to match
            // lastModified, e.g. 1,700,000,000 s becomes 1,700,000,000,000 ms.
            this.createDate = stat.st_ctime * 1000L;
            this.accessDate = stat.st_atime * 1000L;
        } catch (ErrnoException e) {
            this.createDate = 0;
            this.accessDate = 0;
        }
        // These are read separately from stat, so the file can change between calls; both return 0
        // if the file vanished after the exists check.
        this.modifyDate = file.lastModified();
        this.fileSize = file.length();

        IAVFSMonitorAppMonitor monitor = AVFSMonitor.getInstance().appMonitor;
        // 通知App检查单个文件是否过大
        if (monitor != null) {
            // Runs after fileSize is set, so the monitor sees the size just read; skipped when no
            // app monitor is set on the AVFSMonitor instance.
            monitor.commitTooLargeFile(file, fileSize);
        }
    }


    // 文件的大小
    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(long modifyDate) {
        this.modifyDate = modifyDate;
    }

    // 最近访问时间戳
    public long getAccessDate() {
        return accessDate;
    }

    public void setAccessDate(long accessDate) {
        this.accessDate = accessDate;
    }

    // 文件名称
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }



    public void setModule(AVFSModule module) {
        this.module = module;
    }

    public AVFSModule getModule() {
        return module;
    }

    public boolean isExternal() {
        return external;
    }

    public void setExternal(boolean external) {
        this.external = external;
    }

    @Override
    public String toString() {
        // Unlike the JSON form, this includes the File and the module, and shows the size as e.g.
        // "3 MB" while the times stay raw milliseconds.
        final StringBuffer sb = new StringBuffer("AVFSModuleFileDetail{");
        sb.append("file=").append(file);
        sb.append(", fileSize=").append(AVFSFileUtil.bytesIntoHumanReadable(fileSize));
        sb.append(", createDate=").append(createDate);
        sb.append(", modifyDate=").append(modifyDate);
        sb.append(", accessDate=").append(accessDate);
        sb.append(", module=").append(module);
        sb.append(", fileName='").append(fileName).append('\'');
        sb.append(", external=").append(external);
        sb.append('}');
        return sb.toString();
    }
}
