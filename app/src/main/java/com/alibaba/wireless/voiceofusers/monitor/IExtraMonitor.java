/*
 * Declares one method returning an Activity, inherited by both page monitor interfaces.
 */
package com.alibaba.wireless.voiceofusers.monitor;

import android.app.Activity;

/**
 * 方便用户获取页面信息
 */

public interface IExtraMonitor {

    Activity currentPage();
}
