/*
 * Home-page service contract for launch tracking. init starts observation, isLaunchPageHome tells
 * whether launch landed on the home page, and a flag records whether launch performance was
 * reported.
 */
package com.alibaba.wireless.homebase.service.framework.tracker.launch;

import android.app.Application;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.homebase.service.IHomeService;

public interface ILaunchPerformTrackService extends IHomeService {
    public static final String SERVICE_NAME = "ILaunchPerformTrackService";

    void init(Application application);

    boolean isLaunchPageHome();

    boolean isReportLaunchPerformance();

    void onPageAppear(Fragment fragment);

    void setReportLaunchPerformance();
}
