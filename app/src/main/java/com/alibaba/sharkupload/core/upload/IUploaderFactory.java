/*
 * Produces IUploader instances; TAG holds a constant label string.
 */
package com.alibaba.sharkupload.core.upload;

public interface IUploaderFactory {

    String TAG = "ISharkUploaderFactory";

    IUploader generate();
}
