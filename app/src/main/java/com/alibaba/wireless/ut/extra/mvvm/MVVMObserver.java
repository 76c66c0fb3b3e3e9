package com.alibaba.wireless.ut.extra.mvvm;

import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.attacher.DataAttachCenter;
import com.alibaba.wireless.ut.util.CommonHelper;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;

import app.tracker.TrackerManager;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Map;

import bindevent.ClickEvent;

import mvvmevent.ExposeEvent;
import ut.ItemClickEvent;
import ut.ViewClickEvent;

import binding.BindItem;

/**
 * Receives MVVM events from a view model's event bus and names each one as a component, with the
 * "_MVVM" suffix. If trackAllMVVM is set or the config accepts the name, it commits a viewClick
 * whose parameters come from DataAttachCenter. A pull-to-refresh instead ends the current page
 * through TrackerManager.
 */
public class MVVMObserver {
    /**
     * Static and mutable, and shared with MVVMDataAttacher's key building. Setting trackAllMVVM to
     * true skips the config check in both classes.
     */
    public static String MVVM_SUFFIX = "_MVVM";
    public static boolean trackAllMVVM = false;
    private BindItem viewModel;

    /**
     * Nothing is sent unless the name passes the gate. The config argument is passed as null to
     * DataAttachCenter, and the viewClick goes out with an empty first argument.
     */
    private void commit(String componentName, Object event) {
        if (!trackAllMVVM && !CommonHelper.isCommitFormConfig(componentName)) {
            return;
        }
        Map<String, String> returnMap = DataAttachCenter.getInstance().dataFetchForConfig(event, componentName, null);

        DataTrack.getInstance().viewClick("", componentName, returnMap);
    }

    @Subscribe(threadMode = ThreadMode.PostThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        // Only the REFRESH action has an effect; other drag actions are ignored.
        switch (event.getAction()) {
            case REFRESH:
                TrackerManager.getInstance().onPageLeave();
                break;
        }
    }

    public void setViewModel(BindItem bindItem) {
        viewModel = bindItem;
    }

    @Subscribe(threadMode = ThreadMode.PostThread)
    public void onEvent(ViewClickEvent event) {
        // For example, the name "buy" becomes "buy_MVVM".
        String componentName = event.getName() + MVVM_SUFFIX;
        // fall back to the bound view model's data when the event has no item model
        if (event.getItemModel() == null) {
            if (viewModel != null) {
                if (viewModel.getData() != null) {
                    // The event is rebuilt with the same fields, but with the bound view model's
                    // data as its item model, so attachers can resolve paths against it.
                    event = new ViewClickEvent(event.getSource(), event.getName(), event.getParams(), event.getExtra(), viewModel.getData());
                }
            }
        }

        commit(componentName, event);
    }

    @Subscribe(threadMode = ThreadMode.PostThread)
    public void onEvent(ItemClickEvent event) {
        String componentName = event.getName() + MVVM_SUFFIX;
        commit(componentName, event);
    }

    @Subscribe(threadMode = ThreadMode.PostThread)
    public void onEvent(ExposeEvent event) {
        String componentName = event.getName() + MVVM_SUFFIX;
        commit(componentName, event);
    }

    @Subscribe(threadMode = ThreadMode.PostThread)
    public void onEvent(ClickEvent event) {
        // For example, path "item.btn" with event name "openUrl" gives "item.btn.openUrl_MVVM".
        String componentName = event.getPath() + "." + event.getEventName() + MVVM_SUFFIX;
        commit(componentName, event);
    }

}
