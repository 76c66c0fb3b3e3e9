/*
 * Base fragment that ties a view model to a bound layout and turns data-load states into UI status
 * events. onCreateView asks the subclass for a view model and hands it this fragment as its view.
 * It then binds the layout through BindService with that view model, runs the bindView hook and
 * starts loading, so getViewModel() is set before either hook runs. Between onCreate and onDestroy
 * the fragment listens on the default EventBus for refresh, retry and open-URL events. The status
 * events that onDataEvent produces go to the view model's own EventBus instead.
 */
package com.alibaba.wireless.wangwang.msg.ui;

import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 非bundle的框架
 */

public abstract class ABaseFrg<VM extends ABaseVM> extends Fragment implements IView {

    private VM mViewModel;

    private View mRootView;

    protected AlibabaTitleBarView titleView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The isRegistered check keeps a repeated onCreate on the same instance from registering
        // it a second time.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters here: executeBinding passes getViewModel() to BindService and loadData
        // calls into it, so the view model must exist and know its view first. getViewModel()
        // returns null until this line has run.
        mViewModel = createViewModel();
        mViewModel.setView(this);
        // 加载xml
        mRootView = executeBinding(inflatLayoutRes());

        bindView(getRootView(), savedInstanceState);

        loadData();

        return getRootView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent dragToRefreshFeatureEvent) {
        // View models that are not APagingVM ignore drag-to-refresh events entirely.
        APagingVM pagingVM = getViewModel() instanceof APagingVM ? (APagingVM) getViewModel() : null;
        if(pagingVM != null) {
            switch (dragToRefreshFeatureEvent.getAction()) {
                case REFRESH:
                    pagingVM.loadData();
                    break;
                case LOAD_MORE:
                {
                    // Once paging reports its end, load-more does nothing. A null paging counts as
                    // not ended, so the next page is requested in loadMore mode.
                    if(pagingVM.getPaging() != null && pagingVM.getPaging().endPaging()){

                    }else {
                        pagingVM.loadData(APagingVM.Mode.loadMore);
                    }
                }
                break;
            }
        }
    }

    protected void loadData() {
        getViewModel().loadData();
    }

    protected void bindView(View rootView, @Nullable Bundle savedInstanceState) {
    }

    protected View getRootView(){
        return mRootView;
    }

    protected VM getViewModel(){
        return mViewModel;
    }

    /**
     * Returns null before onCreateView has set the root view, instead of throwing.
     */
    public View findViewById(int resId){
        return getRootView() == null ? null : getRootView().findViewById(resId);
    }

    /**
     * Whatever view BindService returns becomes the fragment's root view, stored by onCreateView.
     */
    protected View executeBinding(final int contentLayoutId) {
        BindService bindService = ServiceManager.get(BindService.class);
        return bindService.bind(this, contentLayoutId, getViewModel());
    }

    protected abstract VM createViewModel();

    protected abstract int inflatLayoutRes();


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent commonAssembleEvent){
        // Only RETRY is acted on; other assemble actions, including the ones this fragment posts
        // itself, pass through unhandled.
        if(commonAssembleEvent.getAction().equals(CommonAssembleEvent.Action.RETRY)){
            getViewModel().retryLoadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(OpenURLActionEvent openURLActionEvent){
        String url = openURLActionEvent.getEvent();
        // A URL starting with "$" is treated as a key. It is looked up in the event's item data
        // when that is a ViewModel, otherwise in this fragment's view model. The URL is replaced
        // only when the field holds a String; otherwise the literal "$..." text goes on to
        // navigation.
        if(url.startsWith("$")){
            if(openURLActionEvent.getItemData() != null && openURLActionEvent.getItemData() instanceof ViewModel){
                ViewModel itemVM = ((ViewModel)openURLActionEvent.getItemData());
                IObserableField field = itemVM.getValue(url);
                if(field != null && field.get() instanceof String){
                    url = field.get().toString();
                }
            }else{
                IObserableField field = getViewModel().getValue(url);
                if(field != null && field.get() instanceof String){
                    url = field.get().toString();
                }
            }
        }
        if(!TextUtils.isEmpty(url)){
            Nav.from(null).to(Uri.parse(url));
        }
    }

    @Override
    public void onDataEvent(IView.DataEvent dataEvent) {
        final EventBus eventBus = getViewModel().getEventBus();

        // The loading state is posted only while nothing is shown yet, so a refresh over existing
        // data keeps the content visible.
        if(dataEvent instanceof IView.DataLoadingEvent){
            if(getViewModel().emptyData()){
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
            }
        }else if(dataEvent instanceof IView.DataErrorEvent){
            if(dataEvent instanceof IView.NoNetEvent){
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
            }else{
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            }

            // With data already on screen, the error also surfaces as a toast, on top of the
            // NO_NET or NO_DATA event posted above.
            if (!getViewModel().emptyData()) {
                ToastUtil.showToast(""+((IView.DataErrorEvent)dataEvent).getErrMsg());
            }
        }else if(dataEvent instanceof IView.DataSuccessEvent){
            // A successful load that still leaves the view model empty is reported as NO_DATA, the
            // same as a non-network error.
            if(getViewModel().emptyData()){
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            }else{
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
                if(getViewModel() instanceof APagingVM){
                    final APagingVM pagingVM = ((APagingVM)getViewModel());
                    // After a 300 ms delay the refresh widget learns whether more pages remain:
                    // NO_MORE_DATA when paging has ended, RESET otherwise. The view model and its
                    // EventBus are captured when the runnable is posted.
                    Handler_.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(pagingVM.getPaging() != null && pagingVM.getPaging().endPaging()){
                                eventBus.post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                            }else {
                                eventBus.post(new RefreshEvent(RefreshEvent.RESET));
                            }
                        }
                    }, 300);
                }

            }
        }
    }
}
