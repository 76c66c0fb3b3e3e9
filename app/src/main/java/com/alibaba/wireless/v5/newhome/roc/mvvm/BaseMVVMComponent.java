/*
 * Base for components whose view comes from binding a layout to the view model held by a domain
 * model, and which handle URL-click and tracking events. createView lazily creates the domain
 * model through createDomainModel, then has BindService bind getLayoutId's layout to that view
 * model. setData stores the data and calls bindData, which gives new data to the domain model on a
 * background thread and then calls exposeComponent. loadData is called from the constructor, so a
 * subclass override runs before that subclass's own field initializers.
 */
package com.alibaba.wireless.v5.newhome.roc.mvvm;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.dynamic.event.OpenURLActionEvent;
import com.alibaba.wireless.mvvm.event.UserTrackActionEvent;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.support.ViewModel;
import com.alibaba.wireless.mvvm.support.model.BaseModelSupport;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.roc.component.RocUIComponent;
import com.alibaba.wireless.v5.roc.data.ComponentData;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Component的使用大而全的封装,ViewModel,DomainModel,bindView,setData,loadData
 */
public abstract class BaseMVVMComponent<T extends ComponentData> extends RocUIComponent<T> {

    private final BindService bindService;
    protected BaseModelSupport domainModel;

    public BaseMVVMComponent(Context context) {
        super(context);
        // Fetched before loadData so overrides called from the constructor can already rely on it.
        bindService = ServiceManager.get(BindService.class);
        loadData();
    }

    public abstract int getLayoutId();

    @Override
    public View createView() {
        if (domainModel == null) {
            domainModel = createDomainModel();
        }
        BindContext bindContext = new BindContext(this,mContext);
        return bindService.bind(bindContext,getLayoutId(),domainModel.getViewModel());
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void bindData(final Object data) {
        super.bindData(data);
        // Nothing is bound until a host is attached and createView has built the domain model.
        if (mHost != null && domainModel != null && data != null) {
            // Identity check: passing the same object again is skipped, so changes made inside
            // that same instance are not pushed again.
            if (domainModel.getData() != data) {
                AliThreadPool.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        domainModel.setData(data);
                        exposeComponent();//如果业务组件需要整体曝光，在这里进行（需要重写）
                    }
                });
            }
        }
    }

    /**
     * Empty hook, called from the constructor and, for list components, on each child.
     */
    public void loadData(){}

    @Override
    public void setData(Object obj) {
        super.setData(obj);
        bindData(mData);
    }

    public BaseModelSupport createDomainModel() {
        return new BaseModelSupport();
    }

    /**
     * 用来消耗的点击事件
     *
     * @param openURLActionEvent
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(OpenURLActionEvent openURLActionEvent) {
        String url = openURLActionEvent.getEvent();
        // A URL starting with "$" is a key into a view model, taken from the event's item if it
        // has one, otherwise from the component; if the key resolves to a String, that string
        // becomes the target.
        if (url.startsWith("$")) {
            ViewModel viewModel;
            if (openURLActionEvent.getItemData()!=null){
                viewModel = (ViewModel)openURLActionEvent.getItemData();
            }else{
                viewModel = (ViewModel)domainModel.getViewModel();
            }
            IObserableField observableField = viewModel.getValue(url);
            if (observableField!=null && observableField.get() instanceof String){
                url = observableField.get().toString();
            }
        }
        // An empty result means no navigation.
        if (!TextUtils.isEmpty(url)) {
            Nav.from(mContext).to(Uri.parse(url));
        }
    }

    /**
     * 用来消耗的点击事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(UserTrackActionEvent event) {
        if (!TextUtils.isEmpty(event.getEvent())) {
            // The click name joins traceId and the event with an underscore, e.g. "home" and
            // "banner" give "home_banner".
            String pageName = traceId() + "_" + event.getEvent();
            UTLog.pageButtonClick(pageName);
        }
    }

    @Override
    public void onStyleLoaded() {
        super.onStyleLoaded();
    }
}
