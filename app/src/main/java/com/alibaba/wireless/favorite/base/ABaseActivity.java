/*
 * Base activity that creates a view model, binds a layout to it through BindService, and turns the
 * view model's data events into CommonAssembleEvent and RefreshEvent posts on the view model's own
 * EventBus. onCreate fixes the order: custom view binders are registered on
 * BindingManager.syncRegister, the activity joins the default EventBus, the view model is created
 * and attached, and the bound view becomes the content view before bindView and loadData run.
 * Drag-to-refresh and retry events arrive on the main thread from the default bus and drive
 * refresh, loadMore and reload on the view model. Subclasses supply the layout resource and the
 * view model.
 */
package com.alibaba.wireless.favorite.base;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.alibaba.wireless.favorite.offer.activity.v2.filter.view.FilterGridContainer;
import com.alibaba.wireless.favorite.offer.activity.v2.filter.view.FilterGridLayout;
import com.alibaba.wireless.favorite.offer.activity.v2.view.FavOfferRecyclerView;
import com.alibaba.wireless.favorite.support.FavOfferRecycleViewSync;
import com.alibaba.wireless.favorite.widget.FavCoverLinearLayout;
import com.alibaba.wireless.favorite.widget.LanneNorView;
import com.alibaba.wireless.favorite.widget.FavTitleLabelImageView;
import com.alibaba.wireless.favorite.widget.FavTitleView;
import com.alibaba.wireless.favorite.widget.FavoriteTopCarouselView;
import com.alibaba.wireless.favorite.widget.TagEditText;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.binding.BindingManager;
import com.alibaba.wireless.mvvm.binding.SyncRegister;
import com.alibaba.wireless.mvvm.support.extra.view.IView;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.APagingVM;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.v5.V5BaseLibActivity;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;
import com.taobao.uikit.feature.view.TTextView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import mvvm.view.FilterCountSync;
import mvvm.view.GridItemsSync;
import service.ServiceLocator;
import app.ui.util.ToastUtils;

import binder.FavCoverLinearLayoutBinder;
import binder.FavTagViewBinder;
import binder.FavTitleLabelImageViewBinder;
import binder.FavTitleViewBinder;
import binder.FavoriteTopCarouselViewBinder;
import binder.TagEditTextBinder;
import binder.TextViewBinder;

import model.BaseViewModel;

public abstract class ABaseActivity<VM extends BaseViewModel> extends V5BaseLibActivity implements IView {
    /**
     * Created and attached in onCreate and released in onDestroy; the handlers below call it
     * without a null check.
     */
    private VM mViewModel;
    /**
     * Holds the view from executeBinding, which becomes the content view and is handed to
     * bindView.
     */
    private View mRootView;

    /**
     * Layout resource id that onCreate passes to executeBinding.
     */
    public abstract int inflatLayoutRes();

    /**
     * Binds the layout to the current view model; if bind throws, the activity is finished and the
     * empty FrameLayout created first is returned, so setContentView still gets a view.
     */
    public View executeBinding(int layoutId) {
        BindService bindService = ServiceLocator.get(BindService.class);
        View rootView = new FrameLayout(this);
        try {
            rootView = bindService.bind(this, layoutId, getViewModel());
        } catch (Exception e) {
            finish();
        }
        return rootView;
    }

    /**
     * Called once per onCreate, before binding; the result is attached to this activity as its
     * IView.
     */
    public abstract VM createViewModel();

    public View getRootView() {
        return mRootView;
    }

    public VM getViewModel() {
        return mViewModel;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registers a binder or sync for each custom view class on the shared BindingManager
        // registry; this runs before executeBinding so they are in place when the layout is bound.
        SyncRegister syncRegister = BindingManager.syncRegister;
        syncRegister.register(TagEditText.class, new TagEditTextBinder());
        syncRegister.register(TTextView.class, new TextViewBinder());
        syncRegister.register(LanneNorView.class, new FavTagViewBinder());
        syncRegister.register(FavCoverLinearLayout.class, new FavCoverLinearLayoutBinder());
        syncRegister.register(FavTitleLabelImageView.class, new FavTitleLabelImageViewBinder());
        syncRegister.register(FilterGridLayout.class, new GridItemsSync());
        syncRegister.register(FilterGridContainer.class, new FilterCountSync());
        syncRegister.register(FavOfferRecyclerView.class, new FavOfferRecycleViewSync());
        syncRegister.register(FavTitleView.class, new FavTitleViewBinder());
        syncRegister.register(FavoriteTopCarouselView.class, new FavoriteTopCarouselViewBinder());
        super.onCreate(savedInstanceState);
        // The isRegistered check keeps a second register call from being made if this instance is
        // already subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The view model must exist and be attached before executeBinding, which passes it to
        // bind.
        mViewModel = createViewModel();
        mViewModel.attach(this);
        mRootView = executeBinding(inflatLayoutRes());
        setContentView(mRootView);
        // bindView runs once the content view is set, then loadData starts the first refresh.
        bindView(getRootView(), savedInstanceState);
        loadData();
    }

    /**
     * Hook for subclasses to look up views after binding; empty by default.
     */
    public void bindView(View rootView, Bundle savedState) {
    }

    public void loadData() {
        getViewModel().refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view model after the superclass teardown.
        getViewModel().onRelease();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent dragEvent) {
        // Only APagingVM view models react to drag gestures; any other view model makes this a
        // no-op.
        APagingVM viewModel = getViewModel() instanceof APagingVM ? (APagingVM) getViewModel() : null;
        if (viewModel == null) {
            return;
        }
        switch (dragEvent.getAction()) {
            case REFRESH:
                viewModel.refresh();
                break;
            case LOAD_MORE:
                // Another page is requested when paging info is absent or has not ended; once
                // endPaging is true, load-more gestures are dropped.
                if (viewModel.getPaging() == null || !viewModel.getPaging().endPaging()) {
                    viewModel.load(APagingVM.Mode.loadMore);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        // Only the RETRY action triggers reload; every other action is ignored here.
        if (event.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
            getViewModel().reload();
        }
    }

    /**
     * Dispatches on the runtime type of the data event; LoadFinishedEvent is accepted but does
     * nothing.
     */
    @Override
    public void onDataEvent(DataEvent dataEvent) {
        if (dataEvent instanceof LoadStartedEvent) {
            notifyLoading();
        } else if (dataEvent instanceof MessageEvent) {
            handleDataError(dataEvent);
        } else if (dataEvent instanceof ResultEvent) {
            handleDataSuccess();
        } else if (dataEvent instanceof LoadFinishedEvent) {
        }
    }

    /**
     * With a load still needed, a NoNetEvent becomes NO_NET and any other message becomes NO_DATA
     * on the view model's bus.
     */
    public void handleDataError(DataEvent dataEvent) {
        EventBus bus = getViewModel().getEventBus();
        // Toast only when content is already shown; when a load is still needed, the NO_NET or
        // NO_DATA state is what the user sees.
        if (getViewModel().needsLoad()) {
            if (dataEvent instanceof NoNetEvent) {
                bus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
            } else {
                bus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            }
        } else {
            // The cast relies on the caller passing a MessageEvent, as onDataEvent does; appending
            // an empty string turns a null message into the text null.
            ToastUtils.showToast(((MessageEvent) dataEvent).getMessage() + "");
        }
    }

    /**
     * A result that still leaves needsLoad true is shown as NO_DATA; otherwise ON_DATA_LOAD is
     * posted and, for paging view models, the pull-refresh state follows later.
     */
    public void handleDataSuccess() {
        EventBus bus = getViewModel().getEventBus();
        if (getViewModel().needsLoad()) {
            bus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
        } else {
            bus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
            if (getViewModel() instanceof APagingVM) {
                // The runnable reads paging state when it runs, 300 ms after ON_DATA_LOAD is
                // posted, not at the time it is scheduled.
                Handler_.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handlePagingLogic();
                    }
                }, 300L);
            }
        }
    }

    /**
     * LOADING is posted only when needsLoad is true, so loading over content already shown posts
     * no full-page loading state.
     */
    public void notifyLoading() {
        if (getViewModel().needsLoad()) {
            getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
        }
    }

    /**
     * Casts the view model to APagingVM, so it must only run for paging view models, as
     * handleDataSuccess ensures with its instanceof check.
     */
    public void handlePagingLogic() {
        EventBus bus = getViewModel().getEventBus();
        APagingVM vm = (APagingVM) getViewModel();

        // NO_MORE_DATA when paging has ended, otherwise RESET; a null paging counts as not ended,
        // matching the load-more check in onEvent.
        if (vm.getPaging() != null && vm.getPaging().endPaging()) {
            bus.post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
        } else {
            bus.post(new RefreshEvent(RefreshEvent.RESET));
        }

    }
}
