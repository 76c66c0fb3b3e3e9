/*
 * Base fragment for view-model-driven screens inside a bundle. onCreate registers the fragment on
 * the default EventBus. Each onCreateView builds a view model with createViewModel, binds the
 * inflatLayoutRes layout through BindService, calls bindView and loadData, and returns the bound
 * root. Pull-to-refresh, retry and open-URL events arrive from the default bus. The view model
 * calls onDataEvent, which posts placeholder and footer states on the view model's own bus.
 */
package com.alibaba.wireless.wangwang.msg.ui;

import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.dynamic.event.OpenURLActionEvent;
import com.alibaba.wireless.mvvm.support.ViewModel;
import com.alibaba.wireless.pick.publish.mvvm.view.IView;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.ABaseVM;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.sharelibrary.BundleBaseFragment;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.WWImpl;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public abstract class ABaseBundleFrg<VM extends ABaseVM> extends BundleBaseFragment implements IView {

    private VM mViewModel;
    private View mRootView;
    protected AlibabaTitleBarView titleView;

    /**
     * The bundle location is taken from a newly created WWImpl on each call.
     */
    @Override
    public String getBundleLocation() {
        return new WWImpl().getLocation();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate and removed in onDestroy, so the subscription lasts through view
        // re-creation. Handlers can still run when no view exists.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // A new view model is created every time the view is created, so a re-created view starts
        // from fresh state and loads its data again.
        mViewModel = createViewModel();
        mViewModel.setView(this);
        mRootView = executeBinding(inflatLayoutRes());

        // bindView runs after binding and before loadData, but before the root is attached to the
        // fragment's container.
        bindView(getRootView(), savedInstanceState);

        loadData();

        return getRootView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected abstract int inflatLayoutRes();

    /**
     * Empty hook. Subclasses can look up their views in rootView here before the first load
     * starts.
     */
    protected void bindView(View rootView, Bundle savedInstanceState) {

    }

    /**
     * Handled only when the view model pages. REFRESH reloads, and LOAD_MORE is ignored once
     * paging info reports the end.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        APagingVM pagingVM = null;
        if (getViewModel() instanceof APagingVM) {
            pagingVM = (APagingVM) getViewModel();
        }
        if (pagingVM != null) {

            switch (event.getAction()) {
                case REFRESH:
                    pagingVM.loadData();
                    break;
                case LOAD_MORE:
                    if (pagingVM.getPaging() == null || !pagingVM.getPaging().endPaging()) {
                        pagingVM.loadData(APagingVM.Mode.loadMore);
                    }
                    break;
            }
        }
    }


    /**
     * Starts the first load from onCreateView. Subclasses can override it to delay or change that
     * load.
     */
    protected void loadData() {
        getViewModel().loadData();
    }

    protected View getRootView() {
        return mRootView;
    }

    protected VM getViewModel() {
        return mViewModel;
    }

    /**
     * Searches only the bound root view and returns null until onCreateView has run.
     */
    public View findViewById(int id) {
        if (getRootView() == null) {
            return null;
        }
        return getRootView().findViewById(id);
    }

    /**
     * Requires mViewModel to be set, because the layout is bound to getViewModel().
     */
    protected View executeBinding(int layoutId) {
        return ((BindService) ServiceManager.get(BindService.class)).bind(this, layoutId, getViewModel());
    }

    protected abstract VM createViewModel();

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        // Only RETRY triggers retryLoadData; other actions are ignored.
        if (event.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
            getViewModel().retryLoadData();
        }
    }


    /**
     * A "$" uri is resolved as a field key: first in the event's item data when that is a
     * ViewModel, otherwise in this fragment's view model. It is replaced only by a String value,
     * so a failed lookup leaves the "$" text to be navigated.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(OpenURLActionEvent event) {
        String uri = event.getEvent();
        if (uri.startsWith("$")) {
            if (event.getItemData() != null && event.getItemData() instanceof ViewModel) {
                IObserableField observableField = ((ViewModel) event.getItemData()).getValue(uri);
                if (observableField != null && observableField.get() instanceof String) {
                    uri = observableField.get().toString();
                }
            } else {
                IObserableField observableField = getViewModel().getValue(uri);
                if (observableField != null && observableField.get() instanceof String) {
                    uri = observableField.get().toString();
                }
            }

        }
        if (!TextUtils.isEmpty(uri)) {
            Nav.from(null).to(Uri.parse(uri));
        }
    }

    /**
     * With no data, loading shows LOADING, and errors show NO_NET or NO_DATA. With data present,
     * only the refresh state is reset. A successful load with data posts ON_DATA_LOAD.
     */
    @Override
    public void onDataEvent(final IView.DataEvent event) {
        final EventBus eventBus = getViewModel().getEventBus();
        if (event instanceof IView.DataLoadingEvent) {
            if (getViewModel().emptyData()) {
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
            }
        } else if (event instanceof IView.DataErrorEvent) {
            if (getViewModel().emptyData()) {
                if (event instanceof IView.NoNetEvent) {
                    eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
                } else {
                    eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                }
            } else {
                // When items are already shown, only the refresh state is reset and the error is
                // toasted; "" + turns a null message into "null".
                eventBus.post(new RefreshEvent(RefreshEvent.RESET));
                ToastUtil.showToast("" + ((IView.DataErrorEvent) event).getErrMsg());

            }
        } else if (event instanceof IView.DataSuccessEvent) {
            if (getViewModel().emptyData()) {
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            } else {
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
                if (getViewModel() instanceof APagingVM) {
                    final APagingVM pagingVM = (APagingVM) getViewModel();
                    // After 300 ms, paging is read again. The footer shows NO_MORE_DATA if the
                    // last page was reached and is reset otherwise.
                    Handler_.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (pagingVM.getPaging() != null && pagingVM.getPaging().endPaging()) {
                                eventBus.post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                            } else {
                                eventBus.post(new RefreshEvent(RefreshEvent.RESET));
                            }
                        }
                    }, 300);
                }
            }
        } else if (event instanceof IView.DataFinishedEvent) {

        }
    }
}
