/*
 * Loads a model's data on a background pool thread and relays each stage to the view as events, in
 * the order loading, then one of no-network, success or error, then finished. Loads hold mLock for
 * their whole run, so concurrent calls run one after another. Each event is reposted through
 * Handler_ before it reaches getView(). On success the model data is replaced and the observable
 * values and sync manager are refreshed before the view gets the event. checkNetWork decides
 * whether a failed load is reported as no network or as an error.
 */
package com.alibaba.wireless.pick.publish.mvvm.viewmodel;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.pick.publish.mvvm.model.AModel;
import com.alibaba.wireless.pick.publish.mvvm.sdk.MVVMException;
import com.alibaba.wireless.pick.publish.mvvm.view.IView;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

public abstract class ABaseVM<Data, Model extends AModel<Data>> extends ASupportVM<Data, Model> {

    /**
     * Held for the whole background load, so two loadData calls never query the model at the same
     * time.
     */
    protected final Object mLock = new Object();

    /**
     * Repeats a full load; subclasses may override this to replay a different mode.
     */
    public void retryLoadData(){
        loadData();
    }
    public void loadData() {

        // Wraps every event so it is handled through Handler_, which keeps model updates and view
        // callbacks off the pool thread.
        final IView dataView = new IView() {
            @Override
            public void onDataEvent(final DataEvent event) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (event instanceof DataSuccessEvent) {
                            Data result = (Data) ((DataSuccessEvent) event).results[0];
                            // result is never null here, because null results become an error
                            // first, so this rebinds only when the model holds a different object;
                            // the same instance skips rebinding but still reaches the view.
                            if (getModel().getData() == null || getModel().getData() != result) {
                                getModel().setData(result);
                                onBindObservableValues();
                                buildObservableFields();
                                notifySyncManager();
                            }

                        }
                        getView().onDataEvent(event);
                    }
                });
            }
        };

        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    try {
                        dataView.onDataEvent(new IView.DataLoadingEvent());
                        Data result = null;
                        try {
                            result = getModel().asyncLoadData();
                        } catch (MVVMException e) {
                            // A model failure with no connected or connecting network becomes
                            // NoNetEvent instead of an error; the return still runs the finally
                            // block, so DataFinishedEvent follows.
                            if(!checkNetWork(AppUtil.getApplication())){
                                dataView.onDataEvent(new IView.NoNetEvent());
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
                        // Any non-MVVMException failure, including a ClassCastException, is
                        // reported with the dataIllegal code and a fixed message.
                        dataView.onDataEvent(new IView.DataErrorEvent(MVVMException.Error.dataIllegal.toString(), "加载失败"));
                    } finally {
                        dataView.onDataEvent(new IView.DataFinishedEvent());
                    }
                }
            }
        });
    }

    /**
     * True when there is no model or the model has no data yet.
     */
    public boolean emptyData(){
        if(getModel()==null || getModel().getData()==null)
            return true;
        else
            return false;
    }

    /**
     * Returns true as soon as any network reports CONNECTED or CONNECTING; a missing
     * ConnectivityManager, a null array or no such entry gives false.
     */
    public static boolean checkNetWork(Context context){
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connManager==null){
            return false;
        }
        NetworkInfo[] netInfos = connManager.getAllNetworkInfo();
        if(netInfos!=null){
            for(NetworkInfo info:netInfos){
                if(info!=null){
                    NetworkInfo.State state = info.getState();
                    if( state!=null && (state==NetworkInfo.State.CONNECTED ||
                            state==NetworkInfo.State.CONNECTING)
                            ){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Empty default hook called after each new result is stored and before buildObservableFields.
     */
    @Override
    public void onBindObservableValues() {

    }
}
