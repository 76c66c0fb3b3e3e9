package com.alibaba.sharkupload.core.upload.filter;

import task.AppInitializer;

public interface IUploadFilter {

    String TAG = "IUploadFilter";

    boolean onFilter(AppInitializer task);
}
