/*
 * Base screen that builds a view model, binds a layout to it and turns the model's data events
 * into list states and pull-to-refresh signals. onCreate runs a fixed order: createViewModel,
 * attachView, executeBinding, setContentView, bindView, loadData. The activity stays registered on
 * the default EventBus until onDestroy, and refresh, load-more and retry events that arrive there
 * go back to the model. Most methods first hand the call to the static $surgeonFlag's
 * surgeon$dispatch when InstrumentAPI.support accepts that method's id string.
 */
package com.alibaba.wireless.offersupply.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.support.extra.view.IView;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.APagingVM;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.paging.IPaging;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.v5.V5BaseLibActivity;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import app.shopcart.common.ToastUtil;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import service.ServiceLocator;
import model.BaseViewModel;

public abstract class ABaseActivity<VM extends BaseViewModel> extends V5BaseLibActivity implements IView {

    /**
     * Called once per onCreate; a null result fails at the attachView call that follows.
     */
    public abstract VM createViewModel();

    /**
     * Set in onCreate and read only through getViewModel; binding, loading and every event handler
     * depend on it being set first.
     */
    private VM mViewModel;

    private View mRootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // The isRegistered check keeps the same subscriber from being registered on the default
        // bus twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The model is created and attached before binding because executeBinding reads it through
        // getViewModel.
        mViewModel = createViewModel();
        mViewModel.attachView(this);

        mRootView = executeBinding(inflatLayoutRes());
        setContentView(mRootView);
        bindView(getRootView(), savedInstanceState);
        // Loading starts last, so any data event it triggers finds the content view set and
        // bindView already run.
        loadData();
    }

    /**
     * Finds BindService through ServiceLocator and lets it inflate the layout resource against the
     * current view model; the returned view becomes the root view.
     */
    public View executeBinding(int layoutResID) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (View) surgeon.surgeon$dispatch("8", new Object[]{this, layoutResID});
        }

        BindService bindService = ServiceLocator.get(BindService.class);
        return bindService.bind(this, layoutResID, getViewModel());
    }

    public View getRootView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (View) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return mRootView;
    }

    public abstract int inflatLayoutRes();

    public void bindView(View rootView, Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, rootView, savedInstanceState});
            return;
        }
        // Subclasses bind their views here.
    }

    public VM getViewModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (VM) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return mViewModel;
    }

    public void loadData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        getViewModel().loadData();
    }

    /**
     * The model reaches this view through attachView and reports its progress here. Each event
     * kind becomes a CommonAssembleEvent state, and whether the model is empty decides which one.
     * An empty model gets LOADING, NO_NET or NO_DATA, while a model that already holds data gets a
     * toast or ON_DATA_LOAD.
     */
    @Override
    public void onDataEvent(DataEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, event});
            return;
        }

        // States go on the model's own EventBus, not the default bus this activity subscribes to.
        EventBus eventBus = getViewModel().getEventBus();

        if (event instanceof ContentEvent) {
            if (getViewModel().isEmpty()) {
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
            }
        } else if (event instanceof MessageEvent) {
            // NoNetEvent is handled only as a kind of MessageEvent, because it is checked inside
            // this branch.
            // The toast appears only when earlier data is still visible. With an empty model, the
            // error state alone is shown. The "" + prefix turns a null message into the text
            // "null".
            if (getViewModel().isEmpty()) {
                if (event instanceof NoNetEvent) {
                    eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
                } else {
                    eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                }
            } else {
                ToastUtil.showToast("" + ((MessageEvent) event).getMessage());
            }
        } else if (event instanceof EmptyEvent) {
            // An EmptyEvent on a model that already holds data is treated as a finished load. For
            // example, a paging model with items whose paging reports endPaging gets ON_DATA_LOAD
            // now and RefreshEvent NO_MORE_DATA about 300 ms later.
            if (getViewModel().isEmpty()) {
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            } else {
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
                if (getViewModel() instanceof APagingVM) {
                    APagingVM viewModel = (APagingVM) getViewModel();
                    // The paging check runs 300 ms later on Handler_'s handler, so it reads the
                    // paging state as it is at that moment.
                    Handler_.getHandler().postDelayed(new RefreshResetTask(viewModel, eventBus), 300);
                }
            }
        } else if (event instanceof LoadFinishedEvent) {
        }
    }

    /**
     * super.onDestroy runs first. Then the model is destroyed and the registration made in
     * onCreate is undone.
     */
    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.onDestroy();
        getViewModel().destroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread. Only a paging view model reacts; with any other model, refresh and
     * load-more gestures are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, event});
            return;
        }

        APagingVM viewModel = null;
        if (getViewModel() instanceof APagingVM) {
            viewModel = (APagingVM) getViewModel();
        }
        if (viewModel != null) {
            switch (event.getAction()) {
                case REFRESH:
                    viewModel.refresh();
                    break;
                case LOAD_MORE:
                    IPaging paging = viewModel.getPaging();
                    // Load-more is skipped only when a paging object exists and reports endPaging;
                    // without paging information a load is attempted.
                    if (paging == null || !paging.endPaging()) {
                        viewModel.load(APagingVM.Mode.loadMore);
                    }
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, event});
            return;
        }

        // Only RETRY is acted on; every other action, including the states this class posts,
        // passes through.
        if (event.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
            getViewModel().retry();
        }
    }

    /**
     * Tells the pull-to-refresh view whether more pages can be loaded.
     */
    public static final class RefreshResetTask implements Runnable {
        /**
         * The model and bus captured when the task was posted; the task holds references to both
         * until it runs.
         */
        public final APagingVM viewModel;
        public final EventBus eventBus;
        private static transient ISurgeon $surgeonFlag;

        @Override
        public final void run() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this});
                return;
            }

            APagingVM vm = this.viewModel;
            IPaging paging = vm.getPaging();
            // A missing paging object counts as more pages being possible, so RESET is posted.
            if (paging != null && vm.getPaging().endPaging()) {
                eventBus.post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
            } else {
                eventBus.post(new RefreshEvent(RefreshEvent.RESET));
            }
        }

        public RefreshResetTask(APagingVM viewModel, EventBus eventBus) {
            this.viewModel = viewModel;
            this.eventBus = eventBus;
        }
    }

    /**
     * Shared by all methods of the activity class; the nested task reads its own separate flag.
     */
    private static transient ISurgeon $surgeonFlag;
}
