/*
 * Starts an upload of a file model with its config, reporting through an UploadCallback, and
 * returns an untyped result that handleResult later consumes.
 */
package app.upload.model;

import com.alibaba.security.realidentity.service.upload.UploadFileConfigParams;
import com.alibaba.security.realidentity.service.upload.UploadFileModel;

public interface UploadService {

    Object startUpload(UploadFileConfigParams configParams, UploadFileModel fileModel, UploadCallback callback);

    void handleResult(Object result);
}
