/*
 * Loads a model's data on AliThreadPool and reports each stage to the bound view through Handler_.
 * loadData wraps the real view in an adapter IView. The worker holds mLock, emits a loading event
 * and calls the model's asyncLoadData. It then emits no-network, success or error, and always a
 * finished event last. On success with a new object, the adapter stores the result in the model
 * and rebinds before the real view sees the event.
 */
package com.alibaba.wireless.mvvm.support.extra.viewmodel;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.mvvm.support.extra.model.AModel;
import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;
import com.alibaba.wireless.mvvm.support.extra.view.IView;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

public abstract class ABaseVM<Data, Model extends AModel<Data>> extends ASupportVM<Data, Model> {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Held for the whole of each background load, so loads on one view model run one after another
     * even when loadData is called repeatedly.
     */
    protected final Object mLock = new Object();

    public void retryLoadData() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        loadData();
    }


    public void loadData() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Posts every event to Handler_ before touching the model or view, so model updates and
        // view callbacks happen there rather than on the pool thread.
        final IView finalIV = new IView() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onDataEvent(final DataEvent event) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, event});
                    return;
                }
                Handler_.getInstance().post(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    public void run() {
                        if (InstrumentAPI.support($surgeonFlag, "1")) {
                            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        if(event instanceof DataSuccessEvent){
                            Object obj = ((DataSuccessEvent)event).results[0];
                            // Identity check: the same object delivered again is neither stored
                            // again nor rebound, while the first result on a model whose data is
                            // null always is.
                            if(getModel().getData() == null || getModel().getData() != obj){
                                getModel().setData((Data)obj);
                                // Bound values are computed first, then buildObservableFields
                                // collects them, then listeners hear that data loaded; after that
                                // the real view receives the event.
                                ABaseVM.this.onBindObservableValues();
                                buildObservableFields();
                                notifySyncManager();
                            }
                        }
                        ABaseVM.this.getView().onDataEvent(event);
                    }
                });
            }
        };

        AliThreadPool.runNow(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            public void run() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                synchronized (mLock) {
                    try {
                        finalIV.onDataEvent(new IView.DataLoadingEvent());
                        Data data = null;
                        try {
                            data = getModel().asyncLoadData();
                        } catch (MVVMException e) {
                            // Counts as no-network only when no connection is up or connecting.
                            // The method then returns, skipping the error event but still running
                            // finally; otherwise the exception goes to the outer catch.
                            if (!checkNetWork(AppUtil.getApplication())) {//无网
                                finalIV.onDataEvent(new IView.NoNetEvent());
                                return;
                            }
                            throw e;
                        }
                        // A null result is failure: it becomes a netResultIsNull MVVMException and
                        // is reported as a DataErrorEvent.
                        if (data != null) {
                            finalIV.onDataEvent(new IView.DataSuccessEvent(new Object[]{data}));
                        } else {
                            throw new MVVMException(MVVMException.Error.netResultIsNull.toString());
                        }
                    } catch (MVVMException e) {
                        finalIV.onDataEvent(new IView.DataErrorEvent(e.getCode(), e.getMessage()));
                    } catch (Throwable e) {
                        e.printStackTrace();
                        finalIV.onDataEvent(new IView.DataErrorEvent(MVVMException.Error.dataIllegal.toString(), "加载失败"));
                    } finally {
                        // Runs on every path, including the no-network return, so a view can
                        // always end its loading state here.
                        finalIV.onDataEvent(new IView.DataFinishedEvent());
                    }
                }
            }
        });
    }

    /**
     * 检查数据状态
     * 可以根据不同类判断数据是否为空 默认检查Model中的Data是否为null
     */
    public boolean emptyData() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("3", new Object[]{this})).booleanValue();
        }
        return getModel() == null || getModel().getData() == null;
    }

    public static boolean checkNetWork(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("4", new Object[]{context})).booleanValue();
        }
        // Returns true at the first reported network that is CONNECTED or CONNECTING; a missing
        // service, a missing array or no such network gives false.
        ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cManager == null)
            return false;
        NetworkInfo[] infoArray = cManager.getAllNetworkInfo();
        if (infoArray == null)
            return false;
        for (NetworkInfo info : infoArray) {
            if (info != null) {
                NetworkInfo.State state = info.getState();
                if (state != null
                        && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING))
                    return true;
            }
        }
        return false;
    }

    @Override
    public void onBindObservableValues() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
    }

}
