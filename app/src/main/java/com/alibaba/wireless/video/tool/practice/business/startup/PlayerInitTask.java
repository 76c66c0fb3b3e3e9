/*
 * Asks AVFSAdapterManager to ensure it is initialized with the application object from AppUtil.
 */
package com.alibaba.wireless.video.tool.practice.business.startup;

import com.alibaba.wireless.util.AppUtil;
import com.taobao.alivfsadapter.AVFSAdapterManager;

class PlayerInitTask {

    void init() {
        AVFSAdapterManager.getInstance().ensureInitialized(AppUtil.getApplication());
    }
}
