/*
 * Reads the paging state of a captured APagingVM only when run and posts NO_MORE_DATA or RESET as
 * a RefreshEvent; ABaseFrag schedules it after a successful paged load.
 */
package com.alibaba.wireless.favorite.base;

import com.alibaba.wireless.mvvm.support.extra.viewmodel.APagingVM;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.EventBus;

/**
 * Posts whether paging has ended to the given bus.
 */
public final class PagingRunnable implements Runnable {
    public final APagingVM viewModel;
    public final EventBus eventBus;
    public PagingRunnable(APagingVM viewModel,EventBus eventBus) {
        this.viewModel = viewModel;
        this.eventBus = eventBus;
    }

    @Override
    public void run() {
        final APagingVM viewModel = this.viewModel;
        // A null paging counts as not ended, so RESET is posted in that case too.
        if (viewModel.getPaging() != null && viewModel.getPaging().endPaging()) {
            eventBus.post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
        } else {
            eventBus.post(new RefreshEvent(RefreshEvent.RESET));
        }
    }
}
