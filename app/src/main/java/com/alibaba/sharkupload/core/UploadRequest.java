/*
 * Upload request whose file path, extra object and FileKey live as properties on the base request.
 * getFileKey builds the key once from the server URL, the absolute path and a fast MD5 of the
 * file, then caches it.
 */
package com.alibaba.sharkupload.core;

import android.text.TextUtils;

import com.alibaba.anynetwork.ANRequest;
import com.alibaba.sharkupload.core.exception.UploadException;
import com.alibaba.sharkupload.core.history.bean.FileKey;
import com.alibaba.sharkupload.core.util.MD5;

import java.io.File;

public class UploadRequest extends ANRequest {

    public static final String EXTRA = "extra";
    public static final String FILEPATH = "filepath";
    public static final String FILEKEY = "filekey";

    public FileKey getFileKey() {
        FileKey tag = (FileKey) getProperty(FILEKEY);
        // The key is computed only when none is stored; both checks throw code 65441, and the
        // stored key spares later calls from hashing the file again.
        if (tag == null) {
            File file = new File(getFilePath());
            String serverUrl = getUploadServerUrl();
            if (!file.exists() || TextUtils.isEmpty(serverUrl)) {
                throw UploadException.generateAndHandleExceptionByCode(65441);
            }

            String fileMD5 = MD5.fastMD5(file);

            if (TextUtils.isEmpty(fileMD5)) {
                throw UploadException.generateAndHandleExceptionByCode(65441);
            }

            tag = new FileKey(serverUrl, file.getAbsolutePath(), fileMD5);
            setFileKey(tag);
        }

        return tag;
    }

    public UploadRequest setFileKey(FileKey key) {
        setProperty(FILEKEY, key);
        return this;
    }

    public UploadRequest setFilePath(String filePath) {
        setProperty(FILEPATH, filePath);
        return this;
    }

    public String getFilePath() {
        return (String) getProperty(FILEPATH);
    }

    public Object getUploadExtra() {
        return getProperty(EXTRA);
    }

    public UploadRequest setUploadExtra(Object extra) {
        setProperty(EXTRA, extra);
        return this;
    }
}
