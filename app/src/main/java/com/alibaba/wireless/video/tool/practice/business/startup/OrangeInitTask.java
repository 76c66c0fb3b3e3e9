/*
 * Initializes OrangeConfig with the application object from AppUtil.
 */
package com.alibaba.wireless.video.tool.practice.business.startup;

import com.alibaba.wireless.util.AppUtil;
import com.taobao.orange.OrangeConfig;

class OrangeInitTask {

    public void init() {
        OrangeConfig.getInstance().init(AppUtil.getApplication());
    }
}
