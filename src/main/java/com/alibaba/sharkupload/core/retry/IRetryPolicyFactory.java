package com.alibaba.sharkupload.core.retry;

import task.AppInitializer;

import retry.BoundItemClickListener;

public interface IRetryPolicyFactory {

    String TAG = "IUploaderRetryPolicyFac";

    BoundItemClickListener generate(AppInitializer task);
}
