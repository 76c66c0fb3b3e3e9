/*
 * Base fragment for picking an offer from a paged list: subclasses supply the request and response
 * parser, and getDomainModel builds one QueryOfferDomainModel from them on first use. Item clicks
 * are forwarded to an outer EventBus as SelectOfferEvent, while load, error and refresh events
 * from the list decide which status event goes back to the view model's own bus. Pull-to-refresh
 * resets the request through the resetMtopApi hook before reloading.
 */
package com.alibaba.wireless.pick.publish.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.UIKFeatureFragment;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.pick.publish.model.QueryOfferModel;
import com.alibaba.wireless.pick.publish.mvvm.IResponseParser;
import com.alibaba.wireless.pick.publish.mvvm.QueryOfferDomainModel;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 加入更换货源的基类Fragment
 */
public class BaseSelectFragment extends UIKFeatureFragment{
    /**
     * Outer bus supplied by the creator; it must be set before any item is clicked, since the
     * click handler posts to it.
     */
    private EventBus mEventBus;
    private QueryOfferDomainModel mDomainModel;

    public static class SelectOfferEvent{
        private QueryOfferModel offerModel;

        public SelectOfferEvent(QueryOfferModel offerModel) {
            this.offerModel = offerModel;
        }

        public QueryOfferModel getOfferModel() {
            return offerModel;
        }

        public void setOfferModel(QueryOfferModel offerModel) {
            this.offerModel = offerModel;
        }
    }

    public void setEventBus(EventBus eventBus) {
        mEventBus = eventBus;
    }

    @Override
    public IDomainModel getDomainModel() {
        // Created once, so getMtopApi and getResponseParser are each called only on the first
        // request; later page changes go through the returned API object.
        if(mDomainModel == null){
            mDomainModel = new QueryOfferDomainModel(getMtopApi());
            mDomainModel.setResponseParser(getResponseParser());
        }

        return mDomainModel;
    }

    /**
     * Base hooks return null; subclasses override them to describe the request and how to parse
     * its response.
     */
    protected MtopApi getMtopApi(){
        return null;
    }

    protected IResponseParser getResponseParser(){
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return executeBinding(R.layout.frg_pick_goods);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event){
        // The clicked item's data is cast to QueryOfferModel, so the list must hold only that
        // type.
        QueryOfferModel model = (QueryOfferModel) event.getListAdapter().getItemData();
        mEventBus.post(new SelectOfferEvent(model));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent event){
        if (mDomainModel == null) {
            return;
        }
        // If earlier data is still on screen, the error just resets the refresh state; otherwise
        // the empty view is shown.
        if(mDomainModel.hasData()){
            mDomainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
        }else{
            mDomainModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
        }
    }
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event){
        if(event.getAction().equals(CommonAssembleEvent.Action.RETRY)){
            loadData(true);
        }else if(event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE){
            if(!mDomainModel.hasData()){
                mDomainModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            }else if(!mDomainModel.hasMore()){
                mDomainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
            }else{
                mDomainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
            }
        }else if(event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD){
            if(!mDomainModel.hasData()){
                mDomainModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            }else if(!mDomainModel.hasMore()){
                mDomainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
            }else{
                mDomainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
            }
        }
    }

    private boolean hasMore() {
        return mDomainModel!=null?mDomainModel.hasMore():false;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event){
        switch (event.getAction()){
            // A pull-down refresh reloads with remote set to false after resetting the page
            // parameter.
            case REFRESH:
                refresh(false);
                break;
            case LOAD_MORE:
                loadMore();
                break;
        }
    }

    protected void refresh(boolean remote){
        //重置pageIndex
        if(mDomainModel!=null){
            // Resetting comes first so the reload asks for the first page again.
            resetMtopApi(mDomainModel.getApi());
            loadData(remote);
        }
    }

    //重置mtopApi,重置对应的api,刷新用
    protected void resetMtopApi(MtopApi api){

    }
}
