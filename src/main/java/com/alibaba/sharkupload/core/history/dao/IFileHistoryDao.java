package com.alibaba.sharkupload.core.history.dao;

import upload.AppInitializer;
import upload.MarqueeAdapter2;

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
    void replaceFileHistory(MarqueeAdapter2 request, AppInitializer uploadproduct);

    /**
     * Query file history.
     *
     * @param request the request
     * @return the upload product
     */
    AppInitializer queryFileHistory(MarqueeAdapter2 request);

    /**
     * Delete file history.
     *
     * @param request the request
     */
    void deleteFileHistory(MarqueeAdapter2 request);

    /**
     * Boolean to indicate whether save the file history table.
     *
     * @return the boolean
     */
    boolean isSaveFileHistory();
}
