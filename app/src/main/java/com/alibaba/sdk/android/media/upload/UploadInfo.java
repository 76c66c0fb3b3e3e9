/*
 * Holds the state of one upload, which the package's upload code reads and writes directly through
 * package fields. It covers the source, either a File or a byte array, plus the namespace, token,
 * progress counters, block split and server-side ids. The total size and the md5 are worked out
 * lazily on first access and then cached. isRetry grants a single retry.
 */
package com.alibaba.sdk.android.media.upload;

import com.alibaba.sdk.android.media.utils.Md5Utils;

import java.io.File;

public class UploadInfo {

    static final int TYPE_FILE = 0x00;
    static final int TYPE_BTYES = 0x01;

    File file;
    byte[] data;
    String dataName;
    String namespace;
    boolean isRetry = true;
    Upload.UploadImpl.UploadState state;
    UploadTask.Result result;
    UploadOptions uploadOptions;
    String token;
    String md5;//为空时根据本地文件计算
    long current;
    long total;
    Block[] blocks;
    int type = TYPE_FILE;
    String uploadId;

    /**
     * 业务可以设置，用于文件唯一性的校验
     */
    String uploadUniqueId;

    String uploadTaskId;

    /**
     * Returns true only once per instance: the first call clears the flag under the object lock,
     * so two threads cannot both get true, and every later call returns false.
     */
    public synchronized boolean isRetry() {
        if (isRetry) {
            isRetry = false;
            return true;
        }
        return isRetry;
    }

    public UploadTask.Result getResult() {
        return result;
    }

    public void setResult(UploadTask.Result result) {
        this.result = result;
    }

    public String getUploadUniqueId() {
        return uploadUniqueId;
    }

    public void setUploadUniqueId(String uploadUniqueId) {
        this.uploadUniqueId = uploadUniqueId;
    }

    public long getTotal() {
        // A total of 0 counts as unset and is taken from the file length, or from the byte array
        // length when no file is set; an empty source gives 0 again and is recomputed on each
        // call.
        if (total == 0) {
            if (file != null) {
                total = file.length();
            } else if (data != null) {
                total = data.length;
            }
        }
        return total;
    }

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public String getUploadTaskId() {
        return uploadTaskId;
    }

    public void setUploadTaskId(String uploadTaskId) {
        this.uploadTaskId = uploadTaskId;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getCurrent() {
        return current;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    /**
     * 如果用户没有传递md5，会自动计算md5的值
     *
     * @return 返回计算好的MD5的值
     */
    public String getMd5() {
        if (md5 == null) {
            // Only the file field is hashed, even for byte-array uploads; a supplied md5 is never
            // checked against the content.
            md5 = Md5Utils.getMD5(file);
        }
        return md5;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public Upload.UploadImpl.UploadState getState() {
        return state;
    }

    public void setState(Upload.UploadImpl.UploadState state) {
        this.state = state;
    }

    public UploadOptions getUploadOptions() {
        return uploadOptions;
    }

    public void setUploadOptions(UploadOptions uploadOptions) {
        this.uploadOptions = uploadOptions;
    }

    public boolean isBlockUpload() {
        // A single block counts as a plain upload; block upload needs two or more blocks.
        if (blocks != null && blocks.length > 1) {
            return true;
        } else {
            return false;
        }
    }

    public void setUploadProgress(int blockIndex, long uploadBytes) {
        // blocks must already be assigned; an index at or past its length is ignored, leaving the
        // progress unchanged.
        if (blockIndex < this.blocks.length) {
            this.blocks[blockIndex].sendBytes = uploadBytes;
        }
    }
}
