// Stand-in for the IM SDK class FileItem (com.alibaba.tcms.request.FileItem): a file to upload with a push-channel request.
package com.alibaba.tcms.request;

import java.io.File;

public class FileItem {
    private final File file;

    public FileItem(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
