/*
 * Declares conversion of IUploader.UploadResult to and from a String for database storage.
 */
package com.alibaba.sharkupload.core.upload.parse;

import com.alibaba.sharkupload.core.upload.IUploader;

import com.alibaba.sharkupload.core.UploadRequest;

public interface IUploadResultParser {

    String TAG = "IUploadResultParser";

    IUploader.UploadResult unpackFromDB(String dbResult);

    String packToDB(IUploader.UploadResult result);

    /**
     * Takes both the request and a result, and returns a result.
     */
    IUploader.UploadResult signature(UploadRequest task, IUploader.UploadResult result);
}
