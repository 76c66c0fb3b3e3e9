/*
 * Base activity for view-model-driven screens. onCreate registers the activity on the default
 * EventBus, gets the view model from createViewModel, binds the inflatLayoutRes layout through
 * BindService, shows it, then runs bindView and loadData. From the default bus it handles
 * pull-to-refresh, retry and open-URL events. The view model reports load states through
 * onDataEvent, which turns them into CommonAssembleEvent and RefreshEvent posts on the view
 * model's own bus. Subclasses supply the layout id and the view model.
 */
package com.alibaba.wireless.wangwang.msg.ui;

import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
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

public abstract class ABaseActivity<VM extends ABaseVM> extends AlibabaBaseLibActivity implements IView {

    /**
     * Set in onCreate and read by executeBinding and by every handler. It is null before onCreate.
     */
    private VM mViewModel;
    private View mRootView;
    protected AlibabaTitleBarView titleView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard is needed because registering an already registered subscriber is an error on
        // greenrobot EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The view model must exist and have its view set before executeBinding, which binds the
        // layout to getViewModel().
        mViewModel = createViewModel();
        mViewModel.setView(this);
        mRootView = executeBinding(inflatLayoutRes());
        setContentView(mRootView);

        // Runs after setContentView, so findViewById in initTitleView can find the title bar.
        bindView(getRootView(), savedInstanceState);
        loadData();
    }

    /**
     * Does nothing if the layout has no ww_title_bar. Otherwise the bar is hidden for an empty
     * getCommonTitle() and shown with title type 1 and that text when it is not empty.
     */
    protected void initTitleView(){
        titleView = (AlibabaTitleBarView) findViewById(R.id.ww_title_bar);
        if(titleView == null){
            return;
        }
        if(TextUtils.isEmpty(getCommonTitle())){
            titleView.setVisibility(View.GONE);
        }else{
            titleView.setVisibility(View.VISIBLE);
            titleView.setTitleType(1);
            titleView.setTitle(getCommonTitle());
            return;
        }
    }
    /**
     * Empty by default, so the title bar stays hidden unless a subclass returns a title.
     */
    protected String getCommonTitle(){
        return "";
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Acts only for paging view models. REFRESH reloads from the start. LOAD_MORE asks for the
     * next page unless paging info exists and reports the end, so a pull past the last page does
     * nothing.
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


    protected void loadData() {
        getViewModel().loadData();
    }

    /**
     * Subclasses that override this must call super, or the title bar is never set up.
     */
    protected void bindView(View rootView, Bundle savedInstanceState) {
        initTitleView();
    }

    protected abstract int inflatLayoutRes();

    protected View getRootView() {
        return mRootView;
    }

    protected VM getViewModel() {
        return mViewModel;
    }

    /**
     * Inflates layoutId bound to the current view model and returns its root, so mViewModel must
     * already be set.
     */
    protected View executeBinding(int layoutId) {
        return ((BindService) ServiceManager.get(BindService.class)).bind(this, layoutId, getViewModel());
    }

    protected abstract VM createViewModel();

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        // Only the RETRY action is handled; other CommonAssembleEvent actions are ignored here.
        if (event.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
            getViewModel().retryLoadData();
        }
    }


    /**
     * A uri that starts with "$" is treated as a field key. It is looked up in the event's item
     * data when that is a ViewModel, otherwise in this screen's view model, and replaced only if
     * the field holds a String. For example, "$url" whose field holds a string navigates to that
     * string. If no such field exists, the literal "$url" is still passed to Nav. Empty uris are
     * not navigated.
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
     * Loading and error placeholders appear only while the view model has no data, so content
     * already shown is kept. A success with no data shows NO_DATA, and a success with data clears
     * the placeholder.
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
                // With data already shown, only the refresh state is reset and the error is shown
                // as a toast; the "" prefix turns a null message into "null" and avoids an
                // exception.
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
                    // The paging end is checked when the runnable runs, 300 ms later, not when it
                    // is posted. The footer becomes NO_MORE_DATA at the end and is reset
                    // otherwise.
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
