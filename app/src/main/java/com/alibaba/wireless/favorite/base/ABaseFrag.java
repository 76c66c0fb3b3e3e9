/*
 * Base fragment that follows ABaseActivity's view-model flow but ties it to the fragment's view
 * lifecycle and adds click routing. It joins the default EventBus in onCreate and leaves it in
 * onDestroy, while each onCreateView releases any earlier view model, creates and attaches a new
 * one, binds the layout through BindService, then runs bindView and loadData. Data events from the
 * view model become CommonAssembleEvent states or toasts, and after a successful paged load a
 * PagingRunnable posts the pull-refresh state 300 ms later. Drag, retry and click events arrive on
 * the main thread from the default bus.
 */
package com.alibaba.wireless.favorite.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.support.extra.view.IView;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.APagingVM;
import com.alibaba.wireless.util.Handler_;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import app.ui.util.ToastUtils;
import service.ServiceLocator;
import ut.ViewClickEvent;
import model.BaseViewModel;
import viewmodel.ItemViewModel;

public abstract class ABaseFrag<VM extends BaseViewModel> extends Fragment implements IView {
    private VM mViewModel;
    private View mRootView;

    public abstract int inflatLayoutRes();

    /**
     * Unlike ABaseActivity, an exception from bind is not caught here and propagates out of
     * onCreateView.
     */
    public View executeBinding(int layoutId) {
        BindService bindService = ServiceLocator.get(BindService.class);
        return bindService.bind(this, layoutId, getViewModel());
    }

    public abstract VM createViewModel();

    /**
     * Looks up a view in the bound root; returns null until onCreateView has set the root.
     */
    public View findViewById(int rId){
        if(getRootView()==null){
            return null;
        }
        return getRootView().findViewById(rId);
    }

    public View getRootView() {
        return mRootView;
    }

    public VM getViewModel() {
        return mViewModel;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration follows onCreate rather than onCreateView, so the fragment stays subscribed
        // across view recreation until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new view model is created on every onCreateView, so recreating the view replaces the
        // earlier one after releasing it.
        if (mViewModel != null) {
            mViewModel.onRelease();
        }
        // Created before executeBinding, which passes it to bind, and before loadData, which
        // refreshes it.
        mViewModel = createViewModel();
        mViewModel.attach(this);

        mRootView = executeBinding(inflatLayoutRes());
        bindView(getRootView(), savedInstanceState);
        loadData();
        return getRootView();
    }

    public void bindView(View rootView, Bundle savedState) {

    }

    public void loadData() {
        getViewModel().refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before onCreateView ever created a view
        // model.
        if (getViewModel() != null) {
            getViewModel().onRelease();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent dragEvent) {
        // Only APagingVM view models react to drag gestures; for others the event is ignored.
        APagingVM viewModel = getViewModel() instanceof APagingVM ? (APagingVM) getViewModel() : null;
        if (viewModel == null) {
            return;
        }
        switch (dragEvent.getAction()) {
            case REFRESH:
                viewModel.refresh();
                break;
            case LOAD_MORE:
                // A load-more gesture is dropped once endPaging is true; a null paging still
                // allows the load.
                if (viewModel.getPaging() == null || !viewModel.getPaging().endPaging()) {
                    viewModel.load(APagingVM.Mode.loadMore);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        // Only the RETRY action triggers reload; every other action is ignored.
        if (event.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
            getViewModel().reload();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ViewClickEvent clickEvent) {
        ItemViewModel itemViewModel = null;
        Object obj = clickEvent.getData();
        // The view id is read before the data check; only ItemViewModel data gets onClick, with
        // the host activity and this id.
        int viewId = clickEvent.getView().getId();
        if (obj instanceof ItemViewModel) {
            itemViewModel = (ItemViewModel) obj;
            itemViewModel.onClick(this.getActivity(), viewId);
        }
    }

    @Override
    public void onDataEvent(DataEvent dataEvent) {
        // Returns early when there is no host activity, so nothing is posted or toasted while
        // detached.
        if (getActivity() == null) {
            return;
        }
        EventBus bus = getViewModel().getEventBus();
        if (dataEvent instanceof LoadStartedEvent) {
            // LOADING is posted only while needsLoad is true, so loading over content already
            // shown posts no full-page state.
            if (getViewModel().needsLoad()) {
                bus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
            }
        } else if (dataEvent instanceof MessageEvent) {
            if (getViewModel().needsLoad()) {
                // With a load still needed, a NoNetEvent maps to NO_NET and any other message to
                // NO_DATA; otherwise the message is toasted, a null message showing as the text
                // null.
                if (dataEvent instanceof NoNetEvent) {
                    bus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
                } else {
                    bus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                }
            } else {
                ToastUtils.showToast(((MessageEvent) dataEvent).getMessage() + "");
            }
        } else if (dataEvent instanceof ResultEvent) {
            // A result that still leaves needsLoad true is shown as NO_DATA rather than
            // ON_DATA_LOAD.
            if (getViewModel().needsLoad()) {
                bus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            } else {
                bus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
                if (getViewModel() instanceof APagingVM) {
                    final APagingVM viewModel = (APagingVM) getViewModel();
                    // The view model and bus are captured in a PagingRunnable, which reads paging
                    // state when it runs 300 ms later.
                    Runnable runnable = new PagingRunnable(viewModel, bus);
                    Handler_.getHandler().postDelayed(runnable, 300L);
                }
            }
        } else if (dataEvent instanceof LoadFinishedEvent) {
        }
    }
}
