package com.alibaba.sharkupload.core.exception;

/**
 * The handler of thrown {@link UploadException}.
 */
public interface IUploadExceptionHandler {
    /**
     * Log tag shared by handler implementations; it carries no behaviour of its own.
     */
    String TAG = "IUploadExceptionHandler";
    /**
     * Handle error upload exception.
     *
     * @param e the e {@link UploadException}
     */
    void handle(UploadException e);
}
