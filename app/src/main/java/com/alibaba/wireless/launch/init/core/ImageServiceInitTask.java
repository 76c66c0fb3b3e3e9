/*
 * Requests ImageService from ServiceManager at startup and discards the result; the call is made
 * only for the side effect of obtaining the service.
 */
package com.alibaba.wireless.launch.init.core;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.launch.init.BaseInitTask;

/**
 * imageservice初始化
 */
public class ImageServiceInitTask extends BaseInitTask {
    @Override
    public void execute(String processName) {
        ServiceManager.get(ImageService.class);
    }

    @Override
    public String getTaskName() {
        return "imageService";
    }
}
