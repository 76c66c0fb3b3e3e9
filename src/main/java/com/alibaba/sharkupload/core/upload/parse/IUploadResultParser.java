package com.alibaba.sharkupload.core.upload.parse;

import com.alibaba.sharkupload.core.upload.IUploader;

import task.AppInitializer;

public interface IUploadResultParser {

    String TAG = "IUploadResultParser";

    IUploader.UploadResult unpackFromDB(String dbResult);

    String packToDB(IUploader.UploadResult result);

    IUploader.UploadResult signature(AppInitializer task, IUploader.UploadResult result);
}
