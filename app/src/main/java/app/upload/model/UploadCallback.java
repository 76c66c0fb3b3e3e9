/*
 * Receives the outcome of one upload: URL on success, an error code, cancellation or progress
 * counts.
 */
package app.upload.model;

public interface UploadCallback {

    void onSuccess(String ossUrl);

    void onError(String errorCode);

    void onCancel();

    void onProgress(long fileSize, long count);
}
