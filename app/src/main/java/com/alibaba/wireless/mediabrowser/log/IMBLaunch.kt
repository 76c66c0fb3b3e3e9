/*
 * Tracks a launch of the browser page by LaunchType, with params that may be null.
 */
package com.alibaba.wireless.mediabrowser.log

import com.alibaba.wireless.mediabrowser.bean.MediaBrowserParams

interface IMBLaunch {
    // 启动页面事件
    fun trackLaunch(type: LaunchType, params: MediaBrowserParams?)
}
