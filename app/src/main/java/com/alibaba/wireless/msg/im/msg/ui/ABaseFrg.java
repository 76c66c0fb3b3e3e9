/*
 * Base fragment that pairs a layout with a view model of type VM, binds the two through the
 * BindService, and turns loading events into UI state. onCreateView creates the view model and
 * gives it this fragment as its view. It then binds the layout against the model, runs the
 * bindView hook and starts loading. The fragment listens on the default EventBus for retry,
 * open-URL and pull-to-refresh events, but posts the status events it builds in onDataEvent on the
 * view model's own bus. Paging behaviour applies only when the view model is an APagingVM.
 */
package com.alibaba.wireless.msg.im.msg.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.dynamic.event.OpenURLActionEvent;
import com.alibaba.wireless.mvvm.support.ViewModel;
import com.alibaba.wireless.pick.publish.mvvm.view.IView;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.ABaseVM;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public abstract class ABaseFrg<VM extends ABaseVM> extends Fragment implements IView {

    /**
     * Layout root that the binding returns; it is null until onCreateView runs, which is why
     * findViewById checks it.
     */
    private View mRootView;
    private VM mViewModel;
    protected AlibabaTitleBarView titleView;

    static {
        Dog.watch(501, "com.alibaba.wireless:divine_msg");
        Dog.watch(81, "com.alibaba.wireless:divine_mvvm");
    }

    protected abstract VM createViewModel();

    protected abstract int inflatLayoutRes();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check keeps the fragment from registering twice on the default bus;
        // onDestroy removes the registration.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup containner, @Nullable Bundle savedInstanceState) {
        // Order matters: executeBinding reads getViewModel(), so the model must exist and have its
        // view before the layout is bound. loadData runs last, after binding and the bindView
        // hook.
        mViewModel = createViewModel();
        mViewModel.setView(this);
        mRootView = executeBinding(inflatLayoutRes());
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

    /**
     * Empty hook that subclasses override to look up views after binding and before the first
     * loadData.
     */
    protected void bindView(View rooView, Bundle savedInstanceState) {

    }

    protected void loadData() {
        getViewModel().loadData();
    }

    protected View getRootView() {
        return mRootView;
    }

    protected VM getViewModel() {
        return mViewModel;
    }

    public View findViewById(int id) {
        if (getRootView() != null)
            return getRootView().findViewById(id);
        else
            return null;
    }

    protected View executeBinding(int layout) {
        // Binds the layout resource to this fragment and its current view model; the returned view
        // becomes mRootView.
        return ((BindService) ServiceManager.get(BindService.class)).bind(this, layout, getViewModel());
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        // Only the RETRY action reloads; any other action is ignored here.
        if (event.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
            getViewModel().retryLoadData();
        }
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(OpenURLActionEvent event) {
        String strUrl = event.getEvent();
        // A leading '$' marks a field key rather than a URL. The key is looked up in the clicked
        // item's ViewModel when the event carries one, otherwise in this fragment's view model.
        // For example '$link' becomes the field's text when that field holds a String; if the
        // field is missing or not a String, the literal '$link' is passed on.
        if (strUrl.startsWith("$")) {
            if (event.getItemData() != null && event.getItemData() instanceof ViewModel) {
                IObserableField filed = ((ViewModel) event.getItemData()).getValue(strUrl);
                if (filed != null && filed.get() instanceof String) {
                    strUrl = filed.get().toString();
                }
            } else {
                IObserableField filed = getViewModel().getValue(strUrl);
                if (filed != null && filed.get() instanceof String) {
                    strUrl = filed.get().toString();
                }
            }
        }
        // Empty strings are dropped; anything else is parsed as a Uri and handed to Nav with no
        // source context.
        if (!TextUtils.isEmpty(strUrl)) {
            Nav.from(null).to(Uri.parse(strUrl));
        }
    }


    @Override
    public void onDataEvent(DataEvent dataEvent) {
        // Status events go to the view model's bus, not to the default bus this fragment listens
        // on.
        final EventBus eventBus = getViewModel().getEventBus();
        if (dataEvent instanceof DataLoadingEvent) {//数据加载中
            // The loading state is shown only while nothing is displayed, so a refresh over
            // existing data keeps the list visible.
            if (getViewModel().emptyData()) {
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
            }
        } else if (dataEvent instanceof DataErrorEvent) {//数据加载失败
            // A NoNetEvent maps to NO_NET and any other error to NO_DATA; when data is already on
            // screen, the error message is also toasted.
            if (dataEvent instanceof NoNetEvent)
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
            else {
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            }
            if(!getViewModel().emptyData()){
                ToastUtil.showToast("" + ((DataErrorEvent) dataEvent).getErrMsg());
            }
        } else if (dataEvent instanceof DataSuccessEvent) {//数据加载成功
            // An empty result after success shows NO_DATA; otherwise ON_DATA_LOAD is posted. For
            // paging models the refresh footer is then updated 300 ms later: NO_MORE_DATA once
            // paging has ended, RESET otherwise.
            if (getViewModel().emptyData())
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            else {
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
                if (getViewModel() instanceof APagingVM) {
                    final APagingVM pagingVM = (APagingVM) getViewModel();
                    Handler_.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (pagingVM.getPaging() != null && pagingVM.getPaging().endPaging())
                                eventBus.post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                            else
                                eventBus.post(new RefreshEvent(RefreshEvent.RESET));
                        }
                    }, 300);
                }
            }
        } else if (dataEvent instanceof DataFinishedEvent) {//数据加载结束

        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent dragToRefreshFeatureEvent) {
        APagingVM pagingVM = null;
        // Pull-to-refresh applies only to paging view models; other models ignore the event.
        if (getViewModel() instanceof APagingVM)
            pagingVM = (APagingVM) getViewModel();
        if (pagingVM == null) {
            return;
        }
        switch (dragToRefreshFeatureEvent.getAction()) {
            case REFRESH:
                pagingVM.loadData();
                break;
            case LOAD_MORE:
                // LOAD_MORE is skipped once paging has ended; a null paging object counts as not
                // ended, so more is loaded.
                if (pagingVM.getPaging() == null || !pagingVM.getPaging().endPaging())
                    pagingVM.loadData(APagingVM.Mode.loadMore);
                break;
        }
    }
}
