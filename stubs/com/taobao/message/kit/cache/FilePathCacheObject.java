// Stand-in for the message SDK class com.taobao.message.kit.cache.FilePathCacheObject (outside code, not in the tree):
// the cached entry of a downloaded resource: the local path of its file, kept (serialised) in a kit Cache.
package com.taobao.message.kit.cache;

import java.io.Serializable;

public class FilePathCacheObject implements Serializable {
    private static final long serialVersionUID = 1L;

    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
