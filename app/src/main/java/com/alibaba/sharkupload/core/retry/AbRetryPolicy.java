/*
 * Base for retry policies: a subclass decides, from a segment's upload info and result, how many
 * milliseconds to wait before retrying, with RETRY_NOW meaning no wait and NO_RETRY giving up.
 */
package com.alibaba.sharkupload.core.retry;

import com.alibaba.sharkupload.core.UploadRequest;
import com.alibaba.sharkupload.core.exception.IUploadExceptionHandler;
import com.alibaba.sharkupload.core.history.bean.FileSegment;
import com.alibaba.sharkupload.core.upload.IUploader;

public abstract class AbRetryPolicy {
    public static final String TAG = "IUploadRetryPolicy";

    /**
     * The request the policy was built for, kept for subclasses to consult.
     */
    protected UploadRequest uploadRequest;

    public AbRetryPolicy(UploadRequest mUploadRequest) {
        this.uploadRequest = mUploadRequest;
    }

    /**
     * 不重试
     */
    public static final int NO_RETRY = -1;

    /**
     * 立刻重试
     */
    public static final int RETRY_NOW = 0;

    /**
     * 重试 uploadPart方法，返回值为下次重试前要等待的间隔毫秒数
     *
     * @param segment 分片
     * @param uploadInfo 信息
     * @param result 结果
     * @param handler 错误处理器
     * @return 下次重试前的等待时间（毫秒）：RETRY_NOW，立刻重试;NO_RETRY，不重试
     */
    abstract public long retry(FileSegment segment, IUploader.UploadInfo uploadInfo, IUploader.UploadResult result, IUploadExceptionHandler handler);
}
