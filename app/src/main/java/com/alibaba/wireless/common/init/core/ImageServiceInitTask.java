/*
 * Startup task whose only step is requesting ImageService from ServiceManager. The returned
 * service is dropped, so the task's effect is whatever that lookup does.
 */
package com.alibaba.wireless.common.init.core;

import com.alibaba.wireless.common.init.BaseInitTask;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;

public class ImageServiceInitTask extends BaseInitTask {

    @Override
    public String getTaskName() {
        return "imageService";
    }

    @Override
    public void execute(String processName) {
        ServiceManager.get(ImageService.class);
    }
}
