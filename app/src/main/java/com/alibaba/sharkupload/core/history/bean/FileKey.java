/*
 * Identifies one upload by file MD5 and server URL. The path is carried along but ignored by
 * equals and hashCode, so the same content at another path maps to the same history.
 */
package com.alibaba.sharkupload.core.history.bean;

import android.text.TextUtils;

public class FileKey {
    public final String serverUrl;
    public final String filePath;
    public final String fileMD5;

    @Override
    public int hashCode() {
        // Hashing only the MD5 stays consistent with equals, since equal keys share an MD5; keys
        // that differ only in server URL just share a bucket.
        return this.fileMD5.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof FileKey)) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        return TextUtils.equals(this.fileMD5, FileKey.class.cast(obj).fileMD5)
                && TextUtils.equals(this.serverUrl, FileKey.class.cast(obj).serverUrl);
    }

    public FileKey(String serverUrl, String filePath, String fileMD5) {
        this.serverUrl = serverUrl;
        this.filePath = filePath;
        this.fileMD5 = fileMD5;
    }

    @Override
    public String toString() {
        return "FileKey{" +
                "serverUrl='" + serverUrl + '\'' +
                ", filePath='" + filePath + '\'' +
                ", fileMD5='" + fileMD5 + '\'' +
                '}';
    }
}
