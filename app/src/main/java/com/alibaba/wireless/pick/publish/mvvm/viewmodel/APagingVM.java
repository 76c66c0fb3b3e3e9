/*
 * Extends the base loader with paged loading in two modes: reset replaces the model data, the item
 * list, the paging cursor and the observable list, while loadMore merges data and appends items. A
 * load runs under mLock on a pool thread, asks the paging object for page tokens and passes them
 * to the model. Events are reposted to the main looper, where onDataBind turns new items into item
 * view models wrapped as POJOs in the observable list. The paging object is then told about the
 * new data and the first and last items.
 */
package com.alibaba.wireless.pick.publish.mvvm.viewmodel;

import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.Fragment;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.pick.publish.mvvm.model.APagingModel;
import com.alibaba.wireless.pick.publish.mvvm.sdk.MVVMException;
import com.alibaba.wireless.pick.publish.mvvm.view.IView;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.paging.IPaging;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public abstract class APagingVM<Data, Item, ItemVM extends AItemVM<Item>, Model extends APagingModel<Data, Item>>
        extends ABaseVM<Data, Model> {

    /**
     * Default of null means both page tokens passed to the model are null and paging processing in
     * onDataBind is skipped.
     */
    protected IPaging<Item, Data> newPaging() {
        return null;
    };

    /**
     * Replaced on each reset load and read by onDataBind on the main looper to update page
     * positions.
     */
    private IPaging mPaging;
    /**
     * Set at the start of every background load, even one that later fails, so retryLoadData
     * repeats the failed mode.
     */
    private Mode lastLoadMode;

    @Override
    public final void loadData() {
        loadData(Mode.reset);
    }

    @Override
    public boolean emptyData(){
        // getModel() is dereferenced directly, so a model must exist; an empty item list counts as
        // empty even if data is set, otherwise the base null checks decide.
        if(getModel().getItems().size()==0)
            return true;
        else
            return super.emptyData();
    }

    @Override
    public void retryLoadData() {
        if(lastLoadMode!=null){
            loadData(lastLoadMode);
        }else{
            super.retryLoadData();
        }
    }

    /**
     * A loadMore requested before any data exists is turned into reset, e.g. loadData(loadMore) on
     * a fresh instance creates the paging object and replaces everything.
     */
    public void loadData(final Mode mode) {
        final Mode finalMode;
        if (mode == Mode.reset) {
            finalMode = mode;
        } else {
            if (getModel().getData() == null) {
                finalMode = Mode.reset;
            } else {
                finalMode = mode;
            }
        }

        final Mode loadMode = finalMode;
        final IView dataView = new IView() {
            @Override
            public void onDataEvent(final DataEvent event) {
                try{
                    // Events for a Fragment view that is no longer attached to an activity are
                    // dropped; if the check itself throws, the event is still delivered.
                    if(getView() instanceof Fragment
                            && ((Fragment)getView()).getActivity() == null){
                        return;
                    }
                }catch(Throwable e){
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (event instanceof DataSuccessEvent) {
                                Data result = (Data) ((DataSuccessEvent) event).results[0];
                                if (result != null) {
                                    onDataBind(loadMode, result);
                                    // Only reset rebuilds the observable values and notifies the
                                    // sync manager; loadMore relies on onDataBind appending to the
                                    // observable list.
                                    if(loadMode == Mode.reset){
                                        onBindObservableValues();
                                        buildObservableFields();
                                        notifySyncManager();
                                    }
                                }
                            }
                            getView().onDataEvent(event);
                        }catch(Throwable e){
                            e.printStackTrace();
                            if(Global.isDebug()){
                                throw e;
                            }
                        }
                    }
                });
            }
        };

        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    try {
                        APagingVM.this.lastLoadMode = loadMode;
                        dataView.onDataEvent(new IView.DataLoadingEvent());
                        // A new paging object on each reset restarts the page tokens; loadMore
                        // keeps the one from the previous reset.
                        if(loadMode == Mode.reset){
                            mPaging = APagingVM.this.newPaging();
                        }
                        String refreshPage = null;
                        String loadMorePage = null;
                        if(mPaging!=null) {
                            refreshPage = mPaging.getRefreshPage();
                            loadMorePage = mPaging.getLoadMorePage();
                        }
                        Data result = null;
                        try {
                            result = getModel().asyncLoadData(loadMode, refreshPage, loadMorePage);
                        } catch (MVVMException e) {
                            if(!checkNetWork(AppUtil.getApplication())){
                                dataView.onDataEvent(new IView.NoNetEvent());
                                // The return still runs the finally block, so DataFinishedEvent
                                // follows NoNetEvent.
                                return;
                            }
                            throw e;
                        }
                        if (result == null) {
                            throw new MVVMException(MVVMException.Error.netResultIsNull.toString());
                        }
                        dataView.onDataEvent(new IView.DataSuccessEvent(new Object[]{result}));
                    } catch (MVVMException e) {
                        dataView.onDataEvent(new IView.DataErrorEvent(e.getCode(), e.getMessage()));
                    } catch (Throwable e) {
                        e.printStackTrace();
                        dataView.onDataEvent(new IView.DataErrorEvent(MVVMException.Error.dataIllegal.toString(), "加载失败"));
                    } finally {
                        dataView.onDataEvent(new IView.DataFinishedEvent());
                    }
                }
            }
        });
    }

    /**
     * Applies externally supplied data as a reset synchronously on the caller's thread, with the
     * same steps as a successful reset load; any exception is logged and swallowed.
     */
    public void onDataReset(Data newData){
        if (newData != null) {
            try{
                onDataBind(Mode.reset, newData);
                onBindObservableValues();
                buildObservableFields();
                notifySyncManager();
            }catch(Throwable e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Must run where the observable list may be changed; loadData calls it on the main looper.
     */
    public void onDataBind(Mode mode, Data newData) {
        if (newData != null) {
            // A BaseOutDo whose payload is null is ignored entirely: model data, items, observable
            // list and paging stay as they were.
            if (newData instanceof BaseOutDo && ((BaseOutDo) newData).getData() == null) {
                // 拦截mtopsdk 异常

            } else {
                // The first result or any reset replaces the data; later loadMore results are
                // merged by the model.
                if (getModel().getData() == null || mode == Mode.reset) {
                    getModel().setData(newData);
                } else {
                    getModel().mergeData(mode, newData);
                }
                // A null item list leaves the item and observable lists untouched, but paging is
                // still processed below.
                List<Item> newItems = getModel().data2list(newData);
                if (newItems != null) {
                    // 处理api item
                    if(mode == Mode.reset){
                        getModel().getItems().clear();
                    }
                    getModel().getItems().addAll(newItems);

                    // 创建itemVM集合，并放入obFields
                    List<ViewModelPOJO> pojos = new ArrayList<ViewModelPOJO>();
                    for (Item item : newItems) {
                        // A null item view model is skipped, so the observable list can be shorter
                        // than the item list; e.g. 10 new items with 2 mapped to null add 8 POJOs
                        // but 10 items.
                        ItemVM itemVM = item2ItemVM(item);
                        if (itemVM != null) {
                            // Each item view model builds its fields before it is wrapped by
                            // POJOBuilder.
                            itemVM.buildObservableFields();
                            pojos.add(POJOBuilder.build(itemVM));
                        }
                    }

                    if(mode == Mode.reset){

                        // On reset the old item view models get onDestory before the list is
                        // dropped, so the check below installs the new list rather than appending
                        // to it.
                        if(getOBListField().get()!=null
                                && getOBListField().get().size()>0){
                            onItemVMDestory();
                        }
                        getOBListField().set(null);
                    }

                    if(getOBListField().get()==null)
                        getOBListField().set(pojos);
                    else
                        getOBListField().addAll(pojos);
                }

                // 处理下一页数据
                if(mPaging!=null){
                    // processItem gets the first and last of all accumulated items, not just the
                    // new page; after two pages of 20 these are items 0 and 39, a single item is
                    // passed twice, and an empty list skips the call.
                    mPaging.processData(newData);
                    if(getModel().getItems()!=null){
                        if(getModel().getItems().size()==1){
                            mPaging.processItem(getModel().getItems().get(0),getModel().getItems().get(0));
                        }else if(getModel().getItems().size()>1){
                            mPaging.processItem(getModel().getItems().get(0),getModel().getItems().get(getModel().getItems().size()-1));
                        }
                    }
                }
            }
        }
    }

    /**
     * May be null before the first reset load or when newPaging returns null.
     */
    public IPaging getPaging(){
        return mPaging;
    }

    /**
     * Bound to the main looper, so every event and model update from loadData runs on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public abstract OBListField getOBListField();
    /**
     * Returning null leaves that item out of the observable list.
     */
    public abstract ItemVM item2ItemVM(Item item);

    @Override
    public void onDestory() {
        super.onDestory();
        onItemVMDestory();
    }

    /**
     * Calls onDestory on each entry that wraps an AItemVM, then clears the list to null; an empty
     * or missing list is left alone.
     */
    private void onItemVMDestory(){
        if(getOBListField()!=null && getOBListField().get()!=null&& getOBListField().get().size()>0){
            for(Object item:getOBListField().get()){
                if(item instanceof ViewModelPOJO){
                    ViewModelPOJO viewModelPOJO = (ViewModelPOJO) item;
                    if(viewModelPOJO.getPojo()!=null && viewModelPOJO.getPojo() instanceof AItemVM ){
                        AItemVM itemVM = (AItemVM) viewModelPOJO.getPojo();
                        itemVM.onDestory();
                    }
                }
            }
            getOBListField().set(null);
        }
    }

    /**
     * reset replaces data, items and paging; loadMore merges data and appends items.
     */
    public static enum Mode {
        reset, loadMore
    }
}
