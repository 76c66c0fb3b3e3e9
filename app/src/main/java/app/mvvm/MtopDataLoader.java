/*
 * Loads data for one or many API definitions and reports each outcome to a
 * MultiApiLoadDataCallback as load events or errors. loadAsync and the two load methods hand their
 * work to TaskExecutor2.execute. The single-API paths call requestApiData, which can return mock
 * data, while the multi-API path reads a result map from collectResults. Every one of these
 * background paths checks isNetworkAvailable first. Each method asks InstrumentAPI.support whether
 * the static surgeon flag covers its numbered key and, if so, passes its arguments to
 * surgeon$dispatch instead of running its own body.
 */
package app.mvvm;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.support.model.IDataMerge;
import com.alibaba.wireless.mvvm.support.mtop.MockDomainModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.mvvm.support.mtop.multi.MultiApiLoadDataCallback;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.AppUtil;

import java.util.Map;

import logging.TaskExecutor2;
import mtopsdk.mtop.domain.BaseOutDo;

/**
 * mtop数据处理
 */
public final class MtopDataLoader extends MockDomainModel {
    /**
     * Static and shared by every instance; each method copies it into a local before checking, so
     * one call sees a single value throughout.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Returns true at the first network whose state is CONNECTED or CONNECTING, skipping null
     * entries and null states. A null manager, a null array or no such network gives false.
     * Example: states [DISCONNECTED, null, CONNECTING] return true at the third entry.
     */
    public static boolean isNetworkAvailable(Application context) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "21")) {
            // "connectivity" is the value of Context.CONNECTIVITY_SERVICE, so this fetches the
            // system ConnectivityManager.
            ConnectivityManager manager = (ConnectivityManager)context.getSystemService("connectivity");
            if (manager == null) {
                return false;
            }

            NetworkInfo[] networks = manager.getAllNetworkInfo();
            if (networks == null) {
                return false;
            }

            NetworkInfo[] infos = networks;
            int count = networks.length;

            for(int i = 0; i < count; ++i) {
                NetworkInfo info;
                if ((info = infos[i]) != null) {
                    NetworkInfo.State state;
                    if ((state = info.getState()) != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                        return true;
                    }
                }
            }

            return false;
        } else {
            // The dispatch result is unboxed here, so the dispatcher must return a non-null
            // Boolean.
            return ((Boolean)surgeon.surgeon$dispatch("21", new Object[]{context})).booleanValue();
        }
    }

    
    public final MtopApi getApi(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "2")) {
            throw null;
        } else {
            return (MtopApi)surgeon.surgeon$dispatch("2", new Object[]{this, key});
        }
    }

    /**
     * The result map is used by load(callback), which casts each value to NetResult and passes
     * key.toString() as the response key, so entries must follow that shape.
     */
    public final Map collectResults() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "18")) {
            throw null;
        } else {
            return (Map)surgeon.surgeon$dispatch("18", new Object[]{this});
        }
    }

    /**
     * 单个api加载
     */
    public final void loadAsync(MultiApiLoadDataCallback callback, MtopApi apiName, IDataMerge dataMerge) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "13")) {
            // No LOADING event is sent here, because ApiLoadTask sends it itself when it starts
            // running.
            TaskExecutor2.execute(new ApiLoadTask(this, callback, apiName, dataMerge));
        } else {
            surgeon.surgeon$dispatch("13", new Object[]{this, callback, apiName, dataMerge});
        }
    }

    /**
     * 单个api加载
     */
    public void load(MultiApiLoadDataCallback callback, MtopApi apiName) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "10")) {
            // LOADING is sent on the calling thread before the work is handed off, so it always
            // comes before NO_NET, NO_DATA or onError for this key.
            callback.onLoadEvent(DataLoadEvent.LOADING, apiName.RESPONSE_DATA_KEY);
            TaskExecutor2.execute(new Runnable() {
                // Each anonymous runnable has its own static flag, checked under key "1", so its
                // run body can be dispatched apart from the enclosing method.
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (!InstrumentAPI.support(surgeon, "1")) {
                        if (!MtopDataLoader.isNetworkAvailable(AppUtil.getApplication())) {
                            callback.onLoadEvent(DataLoadEvent.NO_NET, apiName.RESPONSE_DATA_KEY);
                        } else {
                            NetResult result = MtopDataLoader.this.requestApiData(apiName);
                            // A null result ends the task with no further event; ApiLoadTask
                            // instead reports NO_DATA in this case.
                            if (result == null) {
                                return;
                            }
                            if (!result.isSuccess()) {
                                callback.onLoadEvent(DataLoadEvent.NO_DATA, apiName.RESPONSE_DATA_KEY);
                            } else if (result.isApiSuccess()) {
                                // A payload that is not an MtopResponseData is cast to BaseOutDo,
                                // so a payload of neither type throws ClassCastException.
                                if (result.getData() instanceof MtopResponseData) {
                                    String responseKey = apiName.RESPONSE_DATA_KEY;
                                    Object model = ((MtopResponseData)result.getData()).getModel();
                                    throw null;
                                } else {
                                    String responseKey = apiName.RESPONSE_DATA_KEY;
                                    Object data = ((BaseOutDo)result.getData()).getData();
                                    throw null;
                                }
                            } else {
                                // An API-level failure goes straight to onError, with no SUCCESS
                                // event before it.
                                callback.onError(apiName.RESPONSE_DATA_KEY, result.getErrCode(), result.getErrDescription(), result.getData());
                            }
                        }
                    } else {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                    }
                }
            });
        } else {
            surgeon.surgeon$dispatch("10", new Object[]{this, callback, apiName});
        }
    }

    /**
     * 多api加载
     */
    public void load(MultiApiLoadDataCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "11")) {
            // LOADING and NO_NET carry a null key because they cover every API at once; the
            // per-result events below use each map key instead.
            callback.onLoadEvent(DataLoadEvent.LOADING, (String)null);
            TaskExecutor2.execute(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (!InstrumentAPI.support(surgeon, "1")) {
                        if (!MtopDataLoader.isNetworkAvailable(AppUtil.getApplication())) {
                            callback.onLoadEvent(DataLoadEvent.NO_NET, (String)null);
                        } else {
                            Map results = MtopDataLoader.this.collectResults();
                            // An empty map gives a single NO_DATA with a null key.
                            if (results.isEmpty()) {
                                callback.onLoadEvent(DataLoadEvent.NO_DATA, (String)null);
                            } else {
                                // Keys are copied to an array, so the loop walks a snapshot of the
                                // key set. Example: with two results where the first failed in
                                // transport and the second has an API error, the callback gets
                                // NO_DATA for the first key, then onError for the second.
                                Object[] keys = results.keySet().toArray();
                                int count = keys.length;

                                for(int i = 0; i < count; ++i) {
                                    Object key;
                                    NetResult result = (NetResult)results.get(key = keys[i]);
                                    if (!result.isSuccess()) {
                                        callback.onLoadEvent(DataLoadEvent.NO_DATA, key.toString());
                                    } else if (result.isApiSuccess()) {
                                        if (result.getData() instanceof MtopResponseData) {
                                            String responseKey = key.toString();
                                            Object model = ((MtopResponseData)result.getData()).getModel();
                                            throw null;
                                        } else {
                                            String responseKey = key.toString();
                                            Object data = ((BaseOutDo)result.getData()).getData();
                                            throw null;
                                        }
                                    } else {
                                        callback.onError(key.toString(), result.getErrCode(), result.getErrDescription(), result.getData());
                                    }
                                }

                            }
                        }
                    } else {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                    }
                }
            });
        } else {
            surgeon.surgeon$dispatch("11", new Object[]{this, callback});
        }
    }

    /**
     * 请求api数据
     */
    public final NetResult requestApiData(MtopApi api) {
        ISurgeon surgeon;
        if (!InstrumentAPI.support(surgeon = $surgeonFlag, "20")) {
            new NetRequest(api, api.responseClass);
            // With MOCK_DATA set, the result comes from readMockData, inherited from
            // MockDomainModel, looked up by API name, version and response class.
            if (api.MOCK_DATA) {
                return readMockData(api.API_NAME, api.VERSION, api.responseClass);
            }
            throw null;
        } else {
            return (NetResult)surgeon.surgeon$dispatch("20", new Object[]{this, api});
        }
    }

    @Override
    @Deprecated
    public final void setData(Object value) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "5")) {
            // The single-value form is refused because one loader serves several APIs; the message
            // directs callers to the overload that takes an apiResponseKey.
            throw new UnsupportedOperationException("多api接口请使用 setData(Object value, String apiResponseKey)");
        } else {
            surgeon.surgeon$dispatch("5", new Object[]{this, value});
        }
    }

    @Override
    @Deprecated
    public final Object transferData(Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "7")) {
            // Refused for the same reason as setData; callers must name the API response key.
            throw new UnsupportedOperationException("多api接口请使用 transferData(Object value, String apiResponseKey)");
        } else {
            return surgeon.surgeon$dispatch("7", new Object[]{this, obj});
        }
    }

    @Override
    public final void loadData() {
        // Without dispatch this always throws UnsupportedOperationException; data loading goes
        // through the load methods instead.
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        } else {
            throw new UnsupportedOperationException("call a useless method!");
        }
    }

   
}
