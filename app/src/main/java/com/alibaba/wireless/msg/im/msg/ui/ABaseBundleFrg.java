/*
 * Base fragment for MVVM screens loaded from a bundle. It matches the base activity, except that
 * the view model is created and bound in onCreateView, which returns the bound root instead of
 * setting content. The fragment registers on the default EventBus in onCreate and unregisters in
 * onDestroy. In between, pull-to-refresh, retry and URL-open events go to the view model or to
 * navigation. Load progress that the view model reports through onDataEvent becomes state-view and
 * refresh-footer events on the view model's own EventBus.
 */
package com.alibaba.wireless.msg.im.msg.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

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

public abstract class ABaseBundleFrg<VM extends ABaseVM> extends BundleBaseFragment implements IView{
    protected AlibabaTitleBarView titleView;

    static {
        Dog.watch(501, "com.alibaba.wireless:divine_msg");
        Dog.watch(81, "com.alibaba.wireless:divine_mvvm");
    }

    @Override
    public String getBundleLocation() {
        // The bundle location comes from WWImpl, and a new instance is created on each call.
        return new WWImpl().getLocation();
    }

    /**
     * Null until onCreateView runs; a recreated view gets a fresh view model.
     */
    private VM mViewModel;
    /**
     * The bound root from executeBinding, and also the scope for findViewById in this fragment.
     */
    private View mRootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check avoids a second registration if a subclass already registered this fragment.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view model must exist and know its view before executeBinding hands it to
        // BindService. loadData runs after bindView so that subclass view setup is done before
        // load events arrive.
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
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        APagingVM pagingViewModel = null;
        // Only paging view models react; for any other view model this event is ignored.
        if(getViewModel() instanceof APagingVM){
            pagingViewModel = (APagingVM)getViewModel();
        }
        if(pagingViewModel!=null){
            switch (event.getAction()) {
                case REFRESH:
                    pagingViewModel.loadData();
                    break;
                case LOAD_MORE:
                    // Loading more is skipped once paging reports its end; with no paging info it
                    // still loads.
                    if(pagingViewModel.getPaging()==null || !pagingViewModel.getPaging().endPaging()) {
                        pagingViewModel.loadData(APagingVM.Mode.loadMore);
                    }
                    break;
            }
        }
    }

    protected void loadData() {
        getViewModel().loadData();
    }

    /**
     * Empty hook for subclasses; unlike the activity, no title bar is set up here.
     */
    protected void bindView(View rootView, Bundle savedInstanceState) {

    }

    protected View getRootView() {
        return mRootView;
    }

    protected VM getViewModel() {
        return mViewModel;
    }

    /**
     * Searches only inside this fragment's bound root, and returns null before onCreateView has
     * produced it.
     */
    public View findViewById(int resId) {
        if (getRootView() == null) {
            return null;
        }

        return getRootView().findViewById(resId);
    }

    protected View executeBinding(int layoutId) {
        // BindService inflates layoutId against the current view model and returns the root view.
        BindService bindService = (BindService) ServiceManager.get(BindService.class);
        return bindService.bind(this, layoutId, getViewModel());
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        // RETRY comes from the error or empty state view and reloads through the view model.
        if (event.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
            getViewModel().retryLoadData();
        }
    }

    protected abstract int inflatLayoutRes();

    protected abstract VM createViewModel();

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(OpenURLActionEvent event) {
        String eventUrl = event.getEvent();
        // A "$"-prefixed URL is a field key, looked up on the tapped item's ViewModel if present,
        // else on the page view model. It is replaced only by a String value.
        if (eventUrl.startsWith("$")) {
            if (event.getItemData() != null && event.getItemData() instanceof ViewModel) {
                IObserableField iObserableField = ((ViewModel)event.getItemData()).getValue(eventUrl);
                if (iObserableField != null && iObserableField.get() instanceof String) {
                    eventUrl = iObserableField.get().toString();
                }
            } else {
                IObserableField iObserableField = getViewModel().getValue(eventUrl);
                if (iObserableField != null && iObserableField.get() instanceof String) {
                    eventUrl = iObserableField.get().toString();
                }
            }
        }

        // An empty result after the lookup opens nothing.
        if (!TextUtils.isEmpty(eventUrl)) {
            Nav.from(null).to(Uri.parse(eventUrl));
        }
    }

    @Override
    public void onDataEvent(final DataEvent event) {
        final EventBus eventBus = getViewModel().getEventBus();
        if (event instanceof DataLoadingEvent) {
            // LOADING is shown only when nothing is displayed yet, so a refresh over existing
            // content keeps that content visible.
            if (getViewModel().emptyData()) {
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
            }
        } else if (event instanceof DataErrorEvent) {
            // With empty data, a NoNetEvent shows NO_NET and any other error shows NO_DATA. With
            // data already shown, the error only appears as a toast.
            if(getViewModel().emptyData() && event instanceof NoNetEvent){
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
            } else if (getViewModel().emptyData()) {
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            }

            if (!getViewModel().emptyData()) {
                String msg = ((DataErrorEvent) event).getErrMsg();
                // Appending "" turns a null message into the text "null".
                ToastUtil.showToast(msg + "");
            }
        } else if (event instanceof DataSuccessEvent) {
            if (getViewModel().emptyData()) {
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            } else {
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
                if(getViewModel() instanceof APagingVM) {
                    final APagingVM pagingVM = (APagingVM) getViewModel();
                    // After 300 ms the pull-refresh footer switches to NO_MORE_DATA if paging has
                    // ended, otherwise it is RESET so that more can load.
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
}
