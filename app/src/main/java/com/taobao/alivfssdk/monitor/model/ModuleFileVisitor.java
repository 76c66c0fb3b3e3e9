/*
 * File-walk visitor that counts every file under a scanned directory into its entry. For
 * non-module directories it also counts each file into "unknown".
 */
package com.taobao.alivfssdk.monitor.model;

import com.taobao.alivfssdk.utility.AVFSFileUtil;

import java.io.File;

public final class ModuleFileVisitor implements AVFSFileUtil.FileVisitor {
    public final AVFSModule moduleEntry; // 模块入口对象
    public final boolean external; // 是否为外部文件
    public final boolean isModule; // 是否为模块文件
    public final AVFSModule unknownModule; // 未知模块对象

    public ModuleFileVisitor(AVFSModule moduleEntry, boolean external, boolean isModule, AVFSModule aVFSModule) {
        this.moduleEntry = moduleEntry;
        this.external = external;
        this.isModule = isModule;
        this.unknownModule = aVFSModule;
    }

    @Override
    public final boolean visitDirectory(File file) {
        // Returning false lets the walker descend into every subdirectory, so nested files are
        // counted too.
        return false;
    }

    @Override
    public final boolean visitFile(File file) {
        new StringBuilder("visit module file: ").append(file);
        this.moduleEntry.addFile(file, this.external);
        // The extra count keeps "unknown" complete for AVFSAppStorage's totals, which skip
        // non-module entries. Files in module directories are counted only once.
        if (!this.isModule) {
            this.unknownModule.addFile(file, this.external);
        }
        return false;
    }
}
