/*
 * Abstracts a module's file storage: choosing a root directory by an internal flag and deleting a
 * file.
 */
package com.taobao.alivfssdk.monitor;

import java.io.File;

public interface IAVFSModuleFileManager {

    File getRootDir(final boolean internal);

    boolean removeFile(final File file);

}
