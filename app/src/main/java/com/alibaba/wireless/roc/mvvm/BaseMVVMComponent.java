/*
 * Abstract base for UI components whose layout is bound to a domain model's view model through a
 * BindService looked up at construction. Construction runs the initComponent and loadData hooks.
 * createView makes the domain model on first use and binds the layout from getLayoutId to its view
 * model, and bindData keeps the model's data in step with later bindings. Click events on the main
 * thread resolve a target url, tag it with the component's spm value and navigate to it, and
 * page-button events are logged.
 */
package com.alibaba.wireless.roc.mvvm;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.support.model.BaseDomainModel;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.ut.UTLog;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Set;

import app.nav2.NavRouter;
import service.ServiceLocator;

import clicks.ClickEvent;

import events.PageButtonEvent;

import com.alibaba.wireless.mvvm.support.BindContext;
import binding.BindItem;

public abstract class BaseMVVMComponent<T extends ComponentData> extends RocUIComponent<T> {

    private final BindService bindService;

    protected BaseDomainModel domainModel;

    /**
     * Subclass overrides of initComponent and loadData run from here, before the subclass's own
     * field initializers, so they must not rely on those fields.
     */
    public BaseMVVMComponent(Context context) {
        super(context);
        bindService = ServiceLocator.get(BindService.class);
        initComponent();
        loadData();
    }


    /**
     * Returns the url with addQueryKey set to addQueryValue; if the key or value is empty, the
     * parsed url is returned unchanged.
     */
    public Uri appendUriQuery(String url, String addQueryKey, String addQueryValue){

        Uri finalUri = null;
        Uri srcUri = Uri.parse(url);
        if(srcUri!=null && !TextUtils.isEmpty(addQueryValue) && !TextUtils.isEmpty(addQueryKey)){

            // A four-part spm value ending in "0" takes the url's spmIndex as its last part
            String spmIndex = srcUri.getQueryParameter("spmIndex");
            if(!TextUtils.isEmpty(spmIndex)){
                StringBuilder sb = new StringBuilder();
                String[] spmcs = addQueryValue.split("\\.");
                if(spmcs.length==4){
                    if("0".equals(spmcs[3])){
                        spmcs[3] = spmIndex;
                    }
                    for(int i=0; i<4; i++){
                        sb.append( spmcs[i] ) ;
                        if(i!=3){
                            sb.append(".");
                        }
                    }
                    addQueryValue = sb.toString();
                }
            }

            if(srcUri.getQueryParameter(addQueryKey) == null){
                finalUri = srcUri.buildUpon().appendQueryParameter(addQueryKey , addQueryValue).build();
            } else {
                // The key already exists, so the query is rebuilt name by name and only that key's
                // value is replaced; a name repeated in the url keeps just its first value.
                Set<String> names = srcUri.getQueryParameterNames();
                Uri.Builder builder = srcUri.buildUpon();
                builder = builder.clearQuery();
                for(String key : names){
                    if(addQueryKey.equals(key)){
                        builder.appendQueryParameter(key, addQueryValue);
                    } else {
                        builder.appendQueryParameter(key, srcUri.getQueryParameter(key));
                    }
                }
                finalUri = builder.build();

            }
        }
        return finalUri!=null ? finalUri: srcUri;
    }




    @Override
    public void bindData(Object obj) {
        super.bindData(obj);
        // Data is pushed only when a host is set, a model exists and obj is non-null, and only if
        // obj is a different object from the one the model already holds.
        if(null != mHost) {
            if(null != domainModel && null != obj) {
                if(domainModel.getData() != obj) {
                    domainModel.setData(obj);
                }
            }
        }
    }

    public BaseDomainModel createDomainModel(){
        return new BaseDomainModel();
    }

    @Override
    public View createView() {
        // Created lazily so that a subclass's createDomainModel decides the model type.
        if(domainModel==null){
            domainModel = createDomainModel();
        }
        return bindService.bind(new BindContext(this, mContext), getLayoutId(), domainModel.getViewModel());
    }


    public abstract int getLayoutId();


    public BaseDomainModel getDomainModel() {
        return domainModel;
    }

    /**
     * 初始化组件数据
     */
    public void initComponent() {

    }

    public void loadData() {

    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        String p = event.getUrl();
        // A "$" prefix marks a binding key. It is looked up on the clicked item, or on the view
        // model when the event has no item, and replaced only if it yields a String; otherwise the
        // "$" text itself is navigated.
        if (p.startsWith("$")) {
            IObserableField field;
            if (event.getItem() != null) {
                field = ((BindItem) event.getItem()).getValue(p);
            } else {
                field = ((BindItem) domainModel.getViewModel()).getValue(p);
            }

            if (field != null && field.get() instanceof String){
                p = field.get().toString();
            }
        }
        if(!TextUtils.isEmpty(p)){
            Uri uri = appendUriQuery(p, "spm", mRocComponent.getSpmc());
            NavRouter.create(mContext).navigate(uri);
        }
    }

    @Override
    public void onStyleLoaded() {
        super.onStyleLoaded();
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PageButtonEvent event) {
        if (!TextUtils.isEmpty(event.getName())) {
            UTLog.pageButtonClick(traceId() + "_" + event.getName());
        }
    }

    @Override
    public boolean useAspectRatio() {
        return true;
    }
}
