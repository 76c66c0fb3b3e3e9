/*
 * Inflates a layout in place of a stub view, binds it to a domain model's view model, and turns
 * that model's load progress into CommonAssembleEvent posts on the view model's EventBus.
 * Subclasses supply the model, say whether more pages exist and choose whether to load on
 * creation. Inflation registers the stub on the default EventBus, so a RETRY event there reloads
 * with LOADING shown, and onDestroy must be called to undo that registration. loadData and
 * loadMore branch on the model type: an MtopDataLoader reports per-API events filtered by
 * mIgnoreAPI and mLoadMoreAPI, while other models report without an API name.
 */
package com.alibaba.wireless.workbench.mvvm;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.jsbridge.b_2;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import app.mvvm.MtopDataLoader;

import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.support.model.IDataMerge;
import com.alibaba.wireless.mvvm.support.model.IMtopModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.multi.MultiApiLoadDataCallback;
import com.alibaba.wireless.widget.view.AlibabaViewStub;
import com.taobao.uikit.feature.event.CommonAssembleEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import service.ServiceLocator;
import tracker.BusinessTracker;
import com.alibaba.wireless.mvvm.support.BindContext;

public abstract class UIKFeatureNormalViewStub extends AlibabaViewStub {
    /**
     * API names whose status events loadData drops before they reach the bus; errors from those
     * APIs are still posted.
     */
    protected ArrayList<String> mIgnoreAPI = new ArrayList<String>();
    /**
     * Allow-list for loadMore on an MtopDataLoader: a name not in it makes loadMore return without
     * loading. The IMtopModel path does not consult it.
     */
    protected ArrayList<String> mLoadMoreAPI = new ArrayList<String>();

    public UIKFeatureNormalViewStub(Activity root) {
        super(root);
    }

    public UIKFeatureNormalViewStub(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public UIKFeatureNormalViewStub(Context context, AttributeSet attr, int defTyleAttr) {
        super(context, attr, defTyleAttr);
    }

    public UIKFeatureNormalViewStub(Context context, int resId) {
        super(context, resId);
    }

    /**
     * Supplies both the view model that inflation binds and the loader whose events are posted; it
     * is called again on each use rather than cached.
     */
    @NonNull
    public abstract IDomainModel getDomainModel();
    /**
     * Decides whether an empty load-more page is reported as more data or as NO_DATA.
     */
    @NonNull
    public abstract boolean hasLoadMoreData();
    /**
     * When true, loading starts as soon as onCreateInflateView runs.
     */
    @NonNull
    protected abstract boolean autoLoad();

    @Override
    public void onCreateInflateView() {
        // The initial load passes false, so no LOADING event is posted for it.
        if(autoLoad()){
            loadData(false);
        }
    }

    @Override
    public View inflate() {
        final ViewParent viewParent = this.getParent();
        // A zero resource is filled from onCreateView; if that still yields zero, the else branch
        // below throws IllegalArgumentException.
        if (mLayoutResource == 0) {
            mLayoutResource = onCreateView();
        }
        if (viewParent != null && viewParent instanceof ViewGroup) {
            if (mLayoutResource != 0) {
                int newIndex;

                final ViewGroup parent = (ViewGroup) viewParent;

                final View view;
                // Reinflating reuses the earlier view and detaches it from its old parent first,
                // since ViewGroup.addView rejects a child that already has a parent.
                if (mInflatedView != null) {
                    view = mInflatedView;
                    removeParent(view);

                } else {
                    view = onInflateViewBinding();
                }

                // The index is read before the stub is removed so the view takes exactly the
                // stub's slot; for example, a stub at child 2 is replaced by the view at child 2.
                newIndex = parent.indexOfChild(this);
                parent.removeViewInLayout(this);

                // The stub's own layout params carry over, so the size declared on the stub
                // applies to the inflated view.
                final ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
                if (layoutParams != null) {
                    parent.addView(view, newIndex, layoutParams);
                } else {
                    parent.addView(view, newIndex);
                }

                // Tags the inflated view with this stub so the stub can be found from the view.
                view.setTag(AlibabaViewStub.STUB_TAG_ID, this);

                // A weak and a strong reference are both kept; the strong one is what the reuse
                // branch above checks.
                mInflatedViewRef = new WeakReference(view);
                mInflatedView = view;
                onViewShow();

                if (null != mInflateListener) {
                    mInflateListener.onInflate(this, view);
                }
                onFinishChildInflate();
                return view;
            } else {
                throw new IllegalArgumentException("ViewStub must have a valid layoutResource");
            }
        } else {
            throw new IllegalStateException("ViewStub must have a non-null ViewGroup viewParent");
        }
    }

    /**
     * 显示数据
     */
    public View onInflateViewBinding() {
        // The isRegistered guard lets inflation run more than once without registering this stub
        // twice on the default bus. Binding then uses the view model of getDomainModel(), the same
        // object whose EventBus loadData posts to.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        BindService bindService = ServiceLocator.get(BindService.class);
        return bindService.bind(new BindContext(this, getContext()), mLayoutResource, getDomainModel().getViewModel());
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event){
        // Only RETRY is handled; retries pass true so LOADING is posted, unlike the initial load
        // and pull-to-refresh.
        if (event.getAction() == CommonAssembleEvent.Action.RETRY) {
            loadData(true);
        }
    }

    public void onDestroy(){
        // Without this call the default EventBus keeps a reference to the stub and keeps
        // delivering RETRY events to it.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 加载数据
     */
    @SuppressWarnings("unchecked")
    public void loadData(final boolean showLoading) {
        IDomainModel domainModel = getDomainModel();
        // The bus is looked up once here and captured by the callbacks for the whole load.
        final EventBus eventBus = domainModel.getViewModel().getEventBus();
        //mtop数据自动加载
        if(domainModel instanceof MtopDataLoader){
            MtopDataLoader mtopDataLoader = (MtopDataLoader) domainModel;
            mtopDataLoader.load(new MultiApiLoadDataCallback(){
                @Override
                public void onLoadEvent(DataLoadEvent event, String apiName) {
                    // Ignored APIs are filtered before the switch, so none of their status events
                    // are posted; onError below has no such filter.
                    if(mIgnoreAPI.contains(apiName))return;
                    switch (event){
                        case LOADING:{
                            //需要将Loading界面展示出来.
                            if(showLoading){
                                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING,apiName));
                            }
                            break;
                        }
                        case NO_NET:{
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET,apiName));
                            break;
                        }
                        case NO_DATA:{
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA,apiName));
                            break;
                        }
                        case SUCCESS:{
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD,apiName));
                            break;
                        }
                    }
                }

                @Override
                public void onError(String apiName, String errorCode, String errorMsg,Object params) {
                    // The message is passed through b_2.c with a caret and apiName before it is
                    // posted; errorCode and params are not used.
                    errorMsg = b_2.c(errorMsg, "^", apiName);
                    eventBus.post(new BusinessTracker(errorMsg));
                }
            });
        }else{
            //普通loadData的处理逻辑
           domainModel.load(new LoadEventCallback(showLoading,eventBus));
        }
    }

    /**
     * 执行下拉刷新
     */
    public void pullToRefresh(){
        // Refresh reuses the full load without LOADING, the same as the initial auto-load.
        loadData(false);
    }

    public void loadMore(String apiName){
        // Delegates with no IDataMerge supplied.
        loadMore(null,apiName);
    }

    /**
     * 执行加载更多
     */
    @SuppressWarnings("unchecked")
    public void loadMore(IDataMerge dataMerge,String apiName){
        IDomainModel domainModel = getDomainModel();
        if(domainModel instanceof MtopDataLoader){
            MtopDataLoader dataLoader = (MtopDataLoader) domainModel;
            // This check runs only on the MtopDataLoader branch; names missing from mLoadMoreAPI
            // are skipped without any event.
            if(!mLoadMoreAPI.contains(apiName)){
                return;
            }
            MtopApi api = dataLoader.getApi(apiName);
            // The subclass hook can change the API before the async request starts.
            formatLoadMoreMtopApi(api);
            dataLoader.loadAsync(new MultiApiLoadDataCallback() {
                @Override
                public void onLoadEvent(DataLoadEvent event, String apiName) {
                    // Unlike loadData, the bus is fetched from the current domain model on every
                    // callback.
                    EventBus eventBus = getDomainModel().getViewModel().getEventBus();
                    switch (event){
                        case NO_DATA:{
                            // An empty page is reported as ON_DATA_LOAD_MORE while
                            // hasLoadMoreData() is true, and as NO_DATA only once it returns
                            // false. LOADING posts nothing on this path.
                            if(hasLoadMoreData()){
                                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE,apiName));
                            }else {
                                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA,apiName));
                            }
                            break;
                        }
                        case NO_NET:{
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET,apiName));
                            break;
                        }
                        case SUCCESS:{
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE,apiName));
                            break;
                        }
                    }
                }

                @Override
                public void onError(String apiName,
                                             String errorCode,
                                             String errorMsg,
                                             Object params) {
                    EventBus eventBus = getDomainModel().getViewModel().getEventBus();
                    // The raw error message is posted here, without the API name that loadData
                    // adds.
                    eventBus.post(new BusinessTracker(errorMsg));
                }
            },api,dataMerge);
        }else if(domainModel instanceof IMtopModel){
            IMtopModel mtopModel = (IMtopModel) domainModel;
            // Same hook, applied to the model's single API. apiName is not used on this branch,
            // and a model of neither type makes loadMore do nothing.
            formatLoadMoreMtopApi(mtopModel.getApi());
            mtopModel.loadMore(new IDataLoadCallback(){
                @Override
                public void onLoadEvent(DataLoadEvent event) {
                    EventBus eventBus = getDomainModel().getViewModel().getEventBus();
                    switch (event){
                        case NO_DATA:{
                            // Same NO_DATA rule as the multi-API path, but the events carry no API
                            // name.
                            if(hasLoadMoreData()){
                                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE));
                            }else {
                                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                            }
                            break;
                        }
                        case NO_NET:{
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
                            break;
                        }
                        case SUCCESS:{
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE));
                            break;
                        }
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg, Object error) {
                    EventBus eventBus = getDomainModel().getViewModel().getEventBus();
                    eventBus.post(new BusinessTracker(errorMsg));
                }
            },mtopModel.getApi(),dataMerge);
        }
    }

    /**
     * 当加载更多时需要重新修改一些字段则可以复写，
     * @param api
     */
    public void formatLoadMoreMtopApi(MtopApi api){

    }
}
