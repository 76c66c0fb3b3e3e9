/*
 * Declares a check that gives a boolean verdict per UploadRequest.
 */
package com.alibaba.sharkupload.core.upload.filter;

import com.alibaba.sharkupload.core.UploadRequest;

public interface IUploadFilter {

    String TAG = "IUploadFilter";

    boolean onFilter(UploadRequest task);
}
