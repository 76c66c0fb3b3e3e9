package com.alibaba.sharkupload.core.history;

import upload.BoundItemClickListener;
import upload.MarqueeAdapter2;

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
    BoundItemClickListener provide(MarqueeAdapter2 request);

    /**
     * Is upload end boolean.
     *
     * @param request the request
     * @return the boolean
     * @throws Exception the exception
     */
    boolean isUploadEnd(MarqueeAdapter2 request) throws Exception;
}
