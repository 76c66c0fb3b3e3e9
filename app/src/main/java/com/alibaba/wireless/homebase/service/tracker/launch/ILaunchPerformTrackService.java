/*
 * Home service contract, registered under SERVICE_NAME, that is told when a page fragment appears
 * so launch performance can be recorded for it.
 */
package com.alibaba.wireless.homebase.service.tracker.launch;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.homebase.service.IHomeService;

/**
 * @Description: 启动性能跟踪服务
 */
public interface ILaunchPerformTrackService extends IHomeService {
    String SERVICE_NAME = "ILaunchPerformTrackService";

    void onPageAppear(Fragment fragment);
}
