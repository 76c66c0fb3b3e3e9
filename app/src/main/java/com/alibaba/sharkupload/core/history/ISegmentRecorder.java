package com.alibaba.sharkupload.core.history;

import com.alibaba.sharkupload.core.history.bean.FileSegment;
import com.alibaba.sharkupload.core.history.bean.FileKey;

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
    void startRecord(FileSegment segment);

    /**
     * End record.
     *
     * @param segment the segment
     */
    void endRecord(FileSegment segment);


    /**
     * Clean record.
     *
     * @param segment the segment
     */
    void cleanRecord(FileSegment segment);


    /**
     * Delete file history.
     *
     * @param UploadRequest the upload request
     */
    void deleteFileHistory(FileKey UploadRequest);
}
