/*
 * Handles the network response for the home bar request started by HomeBarPresenter.startLoad. It
 * clears the presenter's loading flag so a later load can start. It then delivers a valid remote
 * bar with exposure on and caches it, or falls back to the cached or default local bar when the
 * response failed, was empty or did not pass validation. Both entry points first let an installed
 * surgeon handler take over the call by slot key.
 */
package com.alibaba.wireless.launch.home.bar;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.launch.home.bar.databean.HomeBarDataBean;
import com.alibaba.wireless.launch.home.bar.databean.HomeBarResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

public final class HomeBarNetListener implements NetDataListener {
    private static transient ISurgeon $surgeonFlag;
    public final NewHomeBarViewManager.ViewModelCallback callback;
    public final HomeBarPresenter presenter;

    public HomeBarNetListener(HomeBarPresenter homeBarPresenter, NewHomeBarViewManager.ViewModelCallback viewModelCallback) {
        this.presenter = homeBarPresenter;
        this.callback = viewModelCallback;
    }

    @Override // com.alibaba.wireless.net.NetDataListener
    public final void onDataArrive(NetResult netResult) {
        HomeBarResponse homeBarResponse;
        if (!InstrumentAPI.support($surgeonFlag, "2")) {
            // Cleared before any branch, so every outcome, success or fallback, lets startLoad
            // issue a new request.
            this.presenter.loading = false;
            if (netResult == null || !netResult.isSuccess() || netResult.getData() == null) {
                HomeBarPresenter.deliverLocalBar(this.presenter, this.callback, true);
                return;
            }
            HomeBarDataBean homeBarDataBean = null;
            if (!(netResult == null || (homeBarResponse = (HomeBarResponse) netResult.getData()) == null)) {
                homeBarDataBean = homeBarResponse.getData();
            }
            // The bar is delivered before it is saved, so the bar shown and the bar cached for the
            // next start are the same validated bean. Passing true to deliverBar may hold
            // onDataBack until the images are prefetched.
            if (this.presenter.dataSource.isValidBar(homeBarDataBean)) {
                homeBarDataBean.setNeedExpose(true);
                this.presenter.deliverBar(homeBarDataBean, this.callback, true);
                this.presenter.dataSource.saveCachedBar(homeBarDataBean);
                return;
            }
            HomeBarPresenter.deliverLocalBar(this.presenter, this.callback, true);
            return;
        }
        $surgeonFlag.surgeon$dispatch("2", new Object[]{
                this,
                netResult
        });
    }

    @Override // com.alibaba.wireless.net.NetDataListener
    public final void onProgress(String str, int i, int i2) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{
                    this,
                    str,
                    Integer.valueOf(i),
                    Integer.valueOf(i2)
            });
        }
    }
}
