package com.alibaba.sharkupload.core.history.dao;

import com.alibaba.sharkupload.core.history.bean.FileHistoryEntity;
import com.alibaba.sharkupload.core.history.bean.FileKey;

/**
 * Persistence for per-request upload history, keyed by the request.
 */
public interface IFileHistoryDao {

    /**
     * Log tag for implementations.
     */
    String TAG = "IFileHistoryDao";

    /**
     * Replace file history.
     *
     * @param request       the request
     * @param uploadproduct the uploadproduct
     */
    void replaceFileHistory(FileKey request, FileHistoryEntity uploadproduct);

    /**
     * Query file history.
     *
     * @param request the request
     * @return the upload product
     */
    FileHistoryEntity queryFileHistory(FileKey request);

    /**
     * Delete file history.
     *
     * @param request the request
     */
    void deleteFileHistory(FileKey request);

    /**
     * Boolean to indicate whether save the file history table.
     *
     * @return the boolean
     */
    boolean isSaveFileHistory();
}
