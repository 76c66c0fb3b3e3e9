package com.alibaba.sharkupload.core.history;

import upload.BusinessTracker;
import upload.MarqueeAdapter2;

/**
 * Callbacks around a segment's upload: start, end and clean bracket one segment, while
 * deleteFileHistory drops the whole request's history.
 */
public interface ISegmentRecorder {
    /**
     * Start record.
     *
     * @param segment the segment
     */
    void startRecord(BusinessTracker segment);

    /**
     * End record.
     *
     * @param segment the segment
     */
    void endRecord(BusinessTracker segment);


    /**
     * Clean record.
     *
     * @param segment the segment
     */
    void cleanRecord(BusinessTracker segment);


    /**
     * Delete file history.
     *
     * @param UploadRequest the upload request
     */
    void deleteFileHistory(MarqueeAdapter2 UploadRequest);
}
