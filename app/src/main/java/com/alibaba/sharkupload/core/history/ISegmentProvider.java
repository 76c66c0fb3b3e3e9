package com.alibaba.sharkupload.core.history;

import com.alibaba.sharkupload.core.history.bean.FileHistory;
import com.alibaba.sharkupload.core.history.bean.FileKey;

/**
 * Supplies segments for an upload request and reports whether the request has finished uploading.
 */
public interface ISegmentProvider {
    /**
     * Provide.
     *
     * @param request the request
     * @return the segment
     */
    FileHistory provide(FileKey request);

    /**
     * Is upload end boolean.
     *
     * @param request the request
     * @return the boolean
     * @throws Exception the exception
     */
    boolean isUploadEnd(FileKey request) throws Exception;
}
