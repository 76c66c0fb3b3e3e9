/*
 * Passes page lifecycle events on to launch performance tracking. On service creation it registers
 * a lifecycle listener with the lifecycle service, and on destruction it removes that listener. Of
 * the listener's callbacks, only page appearance does anything: it forwards the fragment to the
 * launch tracking service when one is found.
 */
package com.alibaba.wireless.homebase.service.tracker.page;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.wireless.homebase.service.HomeServiceBase;
import com.alibaba.wireless.homebase.service.container.ILifeCycleListener;
import com.alibaba.wireless.homebase.service.container.ILifeCycleService;
import com.alibaba.wireless.homebase.service.tracker.launch.ILaunchPerformTrackService;

/**
 * @Description: 页面性能跟踪服务
 */
public class PagePerformTrackService extends HomeServiceBase implements IPagePerformTrackService {

    public static final String TAG = "PagePerformTrackService";

    @Override
    public void onAttachPage(Fragment fragment) {

    }

    @Override
    public void onCreateService() {
        // If no lifecycle service is found, no listener is registered and page appearances are
        // never forwarded.
        ILifeCycleService service = findService(ILifeCycleService.class);
        if (service != null) {
            service.registerLifeCycleListener(pageLifeCycleListener);
        }
    }

    @Override
    public void onDestroyService() {
        ILifeCycleService service = findService(ILifeCycleService.class);
        if (service != null) {
            service.unregisterLifeCycleListener(pageLifeCycleListener);
        }
    }

    /**
     * 页面生命周期 Listener
     */
    ILifeCycleListener pageLifeCycleListener = new ILifeCycleListener() {

        // The create, destroy, disappear and interactive callbacks are left empty; only
        // onPageAppear carries work.
        @Override
        public final void onCreate(@Nullable Bundle savedInstanceState, Fragment fragment) {
        }

        @Override
        public final void onDestroy(Fragment fragment) {
        }

        @Override
        public final void onPageAppear(Fragment fragment) {
            // The launch service is looked up again on each appearance; if none is found, the
            // event is dropped.
            ILaunchPerformTrackService service = findService(ILaunchPerformTrackService.class);
            if (service != null) {
                service.onPageAppear(fragment);
            }
        }

        @Override
        public final void onPageDisAppear(Fragment fragment) {
        }

        @Override
        public final void onHomeInteractive() {
        }
    };
}
