// Stand-in for the publishing SDK class com.taobao.umipublish.biz.provider.VerifyInfo: the record, kept as JSON beside a
// downloaded resource, of the files it was made of (path, size, last change) and whether it is one file as downloaded,
// so that a later run can check the files are still whole before using them.
package com.taobao.umipublish.biz.provider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VerifyInfo {

    public boolean isOriginFile;

    public List<FileInfo> files;

    public void addFile(File file) {
        if (files == null) {
            files = new ArrayList<>();
        }
        FileInfo info = new FileInfo();
        info.path = file.getAbsolutePath();
        info.size = file.length();
        info.lastModified = file.lastModified();
        files.add(info);
    }

    public static class FileInfo {
        public String path;
        public long size;
        public long lastModified;
    }
}
