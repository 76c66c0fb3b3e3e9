/*
 * Fragment version of the activity base. It registers on the default EventBus in onCreate but
 * builds its view model in onCreateView, so each new view gets a fresh view model that is bound
 * through BindService and starts loading. onDataEvent turns load states into placeholder and
 * pull-to-refresh events on the view model's bus, and it stops reacting once the fragment is
 * detached. Drag-to-refresh, retry and click events from the default bus trigger loads and item
 * handling, and onDestroy releases the view model and unregisters.
 */
package com.alibaba.wireless.pick.publish.mvvm.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.ABaseVM;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.AItemVM;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public abstract class ABaseFrag<VM extends ABaseVM> extends Fragment implements IView {

    private VM mViewModel;
    private View mRootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded because EventBus rejects registering a subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view model is null if the view was never created.
        if (getViewModel() != null) {
            getViewModel().onDestory();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //创建ViewModel，先释放之前的ViewModel
        if (mViewModel != null) {
            // onCreateView can run again whenever the view is recreated, for example when the
            // fragment comes back from the back stack. The previous view model is released before
            // a new one replaces it.
            mViewModel.onDestory();
        }
        mViewModel = createViewModel();
        //通过ViewModel设置数据载体
        mViewModel.setView(this);
        //执行绑定操作
        mRootView = executeBinding(inflatLayoutRes());
        bindView(getRootView(), savedInstanceState);
        loadData();
        // Returns the bound root as the fragment's view; the container is not used because
        // BindService does the inflation.
        return getRootView();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        APagingVM viewModel = null;
        if (getViewModel() instanceof APagingVM) {
            // Non-paging view models ignore drag-to-refresh.
            viewModel = (APagingVM) getViewModel();
        }
        if (null != viewModel) {
            switch (event.getAction()) {
                case REFRESH:
                    viewModel.loadData();
                    break;
                case LOAD_MORE:
                    //如果没有标识结束分页
                    if (viewModel.getPaging() == null ||  !viewModel.getPaging().endPaging()) {
                        // A null paging object counts as not ended, so loadMore still runs.
                        viewModel.loadData(APagingVM.Mode.loadMore);
                    }
                    break;
            }
        }
    }

    /**
     * 加载数据，如需做额外处理可重写
     */
    protected void loadData() {
        getViewModel().loadData();
    }

    /**
     * 子类绑定数据做一些UI操作，未绑定成功，不可做操作
     *
     * @param bindingView 即绑定的View根节点
     */
    protected void bindView(View bindingView, Bundle savedInstanceState) {

    }

    /**
     * 获取根View，即绑定的View根节点
     *
     * @return null 或者 实际绑定成功的根节点 - 避免空指针异常
     */
    protected View getRootView() {
        // Null until onCreateView binds a layout.
        return mRootView;
    }

    protected VM getViewModel() {
        return mViewModel;
    }

    public View findViewById(int id) {
        // Fragment has no lookup of its own; this searches the bound root and returns null before
        // binding.
        return getRootView() == null ? null : getRootView().findViewById(id);
    }

    /**
     * 执行绑定，可重写
     */
    protected View executeBinding(int layoutID) {
        // Binds with the fragment as owner; it is called after setView, so the view model is
        // already set.
        return ((BindService) ServiceManager.get(BindService.class)).bind(this, layoutID, getViewModel());
    }

    /**
     * 回调层，这些回调均在主线程中执行
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        if (event.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
            // Only RETRY triggers a reload; other actions are ignored.
            getViewModel().retryLoadData();
        }
    }

    @Override
    public void onDataEvent(DataEvent event) {
        // After detach getActivity is null, so events arriving then change no UI and show no
        // toast.
        if (getActivity() == null) {
            return;
        }
        final EventBus eventBus = getViewModel().getEventBus();
        if (event instanceof DataLoadingEvent) {
            // The loading placeholder appears only while there is no data, keeping existing
            // content visible during reloads.
            if (getViewModel().emptyData()) {
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
            }
        } else if (event instanceof DataErrorEvent) {
            // With no data, an error becomes a full-page no-net or no-data state. Otherwise the
            // refresh header is reset and the error message is shown as a toast.
            if (getViewModel().emptyData()) {
                if (event instanceof NoNetEvent) {
                    eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
                } else {
                    eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                }
            } else {
                eventBus.post(new RefreshEvent(RefreshEvent.RESET));
                //已经有数据时才Toast提示错误
                ToastUtil.showToast("" + ((DataErrorEvent) event).getErrMsg());
            }
        } else if (event instanceof DataSuccessEvent) {
            // A success that still leaves the view model empty is shown as no data.
            if (getViewModel().emptyData()) {
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            } else {
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
                if (getViewModel() instanceof APagingVM) {
                    final APagingVM pagingVM = (APagingVM) getViewModel();
                    // After 300 ms, posts NO_MORE_DATA if paging has ended and RESET otherwise,
                    // reading the paging state when the Runnable runs.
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
        } else if (event instanceof DataFinishedEvent) {

        }
    }

    //监听点击事件
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        // Only item data that is an AItemVM is acted on. It receives the host activity and the id
        // of the clicked view; the activity is null if the fragment is detached.
        Object item = event.getItemData();
        int src = event.getSource().getId();
        if (item instanceof AItemVM) {
            ((AItemVM) item).onItemClicked(getActivity(), src);
        }
    }

    /**
     * 父类Action: 通过子类完成
     *
     * @return 返回创建好的ViewModel
     */
    protected abstract VM createViewModel();

    /**
     * 父类Action: 通过子类完成
     *
     * @return 返回layout Resourced Id
     */
    protected abstract int inflatLayoutRes();

}
