/*
 * Declares a factory that builds an AbRetryPolicy for each UploadRequest.
 */
package com.alibaba.sharkupload.core.retry;

import com.alibaba.sharkupload.core.UploadRequest;



public interface IRetryPolicyFactory {

    String TAG = "IUploaderRetryPolicyFac";

    AbRetryPolicy generate(UploadRequest task);
}
