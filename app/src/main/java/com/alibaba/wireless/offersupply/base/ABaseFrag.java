/*
 * Fragment version of the same base: it registers on the default EventBus in onCreate, but creates
 * the view model, binds the layout, runs bindView and starts loading in onCreateView. The bound
 * root view goes back to the fragment system as that method's result. Model data events become
 * CommonAssembleEvent states and pull-to-refresh signals on the model's bus. Refresh, load-more,
 * retry and item-click events from the default bus go back to the model or to the clicked
 * ItemViewModel. Most methods first defer to the static $surgeonFlag's surgeon$dispatch when
 * InstrumentAPI.support accepts their id string.
 */
package com.alibaba.wireless.offersupply.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.support.extra.view.IView;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.APagingVM;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.paging.IPaging;
import com.alibaba.wireless.util.Handler_;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import app.shopcart.common.ToastUtil;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import ut.ViewClickEvent;
import service.ServiceLocator;
import model.BaseViewModel;
import viewmodel.ItemViewModel;

public abstract class ABaseFrag<VM extends BaseViewModel> extends Fragment implements IView {
    /**
     * Null until the first onCreateView and replaced on each later one, so getViewModel can return
     * null before a view exists.
     */
    private VM mViewModel;

    private View mRootView;

    /**
     * Called on every onCreateView right after the old model is destroyed; returning that same
     * instance would reattach a destroyed model, and a null result fails at attachView.
     */
    public abstract VM createViewModel();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Registration belongs to the fragment instance, not to its view, so the subscriber stays
        // on the bus across view re-creation until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (View) surgeon.surgeon$dispatch("3", new Object[]{this, inflater, container, savedInstanceState});
        }

        // A new view model is created and attached each time the fragment's view is created. The
        // old model is destroyed first.
        if (mViewModel != null) {
            mViewModel.destroy();
        }
        // The new model is attached before executeBinding, which binds the layout against
        // getViewModel.
        mViewModel = createViewModel();
        mViewModel.attachView(this);

        // Nothing calls setContentView here; the bound view reaches the screen only through this
        // method's return value.
        mRootView = executeBinding(inflatLayoutRes());
        bindView(getRootView(), savedInstanceState);

        loadData();
        return getRootView();
    }

    public View executeBinding(int layoutResID) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (View) surgeon.surgeon$dispatch("10", new Object[]{this, layoutResID});
        }

        // BindService comes from ServiceLocator and inflates the layout against the current model;
        // the result becomes mRootView.
        BindService bindService = ServiceLocator.get(BindService.class);
        return bindService.bind(this, layoutResID, getViewModel());
    }

    public View getRootView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (View) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return mRootView;
    }

    public View findViewById(int id) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (View) surgeon.surgeon$dispatch("9", new Object[]{this, id});
        }
        // Before onCreateView has built a root view, lookups return null instead of failing.
        if (getRootView() == null) {
            return null;
        }
        return getRootView().findViewById(id);
    }

    public VM getViewModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (VM) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return mViewModel;
    }

    /**
     * Layout resource id that onCreateView hands to executeBinding.
     */
    public abstract int inflatLayoutRes();

    public void bindView(View rootView, Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, rootView, savedInstanceState});
            return;
        }
        // Subclasses bind their views here.
    }

    /**
     * Overridable hook run at the end of each onCreateView; the default asks the model to load.
     */
    public void loadData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        getViewModel().loadData();
    }

    @Override
    public void onDataEvent(DataEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, event});
            return;
        }
        // Events that arrive while the fragment has no activity are dropped before the model's bus
        // or the toast are touched.
        if (getActivity() == null) {
            return;
        }
        // States go on the model's own EventBus, not the default bus this fragment subscribes to.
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
            // An EmptyEvent on a model that already holds data counts as a finished load. For
            // example, a paging model with items whose paging has not ended gets ON_DATA_LOAD now
            // and RefreshEvent RESET about 300 ms later.
            if (getViewModel().isEmpty()) {
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            } else {
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
                if (getViewModel() instanceof APagingVM) {
                    APagingVM viewModel = (APagingVM) getViewModel();
                    // The 300 ms delay means the task reads the paging state as it is when it
                    // runs, not when the event arrived.
                    Handler_.getHandler().postDelayed(new RefreshResetTask(viewModel, eventBus), 300);
                }
            }
        } else if (event instanceof LoadFinishedEvent) {
        }
    }

    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.onDestroy();
        // The null check covers a fragment destroyed before onCreateView ever built a model.
        if (getViewModel() != null) {
            getViewModel().destroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread. Only a paging view model reacts; with any other model the gesture
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, event});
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
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, event});
            return;
        }

        // Only RETRY reaches the model; every other action, including the states this class posts,
        // is ignored.
        if (event.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
            getViewModel().retry();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ViewClickEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, event});
            return;
        }

        // Runs on the main thread for clicks posted on the default bus. The clicked view's id is
        // read before the type check, so the event must carry a view even when its data is not an
        // item.
        Object object = event.getData();
        int clickId = event.getView().getId();
        // Only ItemViewModel data is acted on. It receives the host activity and the clicked
        // view's id, so one item can tell apart several clickable views.
        if ((object instanceof ItemViewModel)) {
            ((ItemViewModel) object).onItemClick(getActivity(), clickId);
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
     * Shared by all methods of the fragment class; the nested task reads its own separate flag.
     */
    private static transient ISurgeon $surgeonFlag;
}
