/*
 * Declares the page performance tracker contract as a home service: callbacks for model
 * processing, cache request, first frame, data binding and display milestones, plus its service
 * name.
 */
package com.alibaba.wireless.homebase.service.framework.tracker.page;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.homebase.service.IHomeService;

public interface IPagePerformTrackService extends IHomeService {
        public static final String SERVICE_NAME = "IPagePerformTrackService";
        public void onProcessModelS();
        public void onProcessModelE();
        public void requestCacheS();
        public void requestCacheE();
        public void onReadyFirstFrameE(Fragment fragment);
        public void bindData();
        public void onDisplayT();

}
