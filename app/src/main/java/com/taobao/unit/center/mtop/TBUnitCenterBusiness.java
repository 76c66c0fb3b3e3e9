/*
 * Singleton that sends three layout network requests and routes their results back to the caller.
 * Layout sync serializes a map of group ids to known versions into a JSON string and sends it with
 * a namespace and SDK version. Layout info fetches one card and keeps a set of in-flight card ids,
 * so a second request for the same card is dropped until the first finishes. Layout preview builds
 * an API descriptor and runs it through loadData, which checks connectivity first. Sync and info
 * results reach the caller's listener through the ThreadPoolManager pool, where listener
 * exceptions are caught and written to the replaceable log.
 */
package com.taobao.unit.center.mtop;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.zhouyi.databinding.model.DataLoadEvent;
import com.taobao.message.zhouyi.mvvm.shell.ZyServiceManager;
import com.taobao.message.zhouyi.mvvm.support.net.MtopApi;
import com.taobao.message.zhouyi.mvvm.support.net.MtopResponseData;
import com.taobao.message.zhouyi.mvvm.support.net.NetDataListener;
import com.taobao.message.zhouyi.mvvm.support.net.NetRequest;
import com.taobao.message.zhouyi.mvvm.support.net.NetResult;
import com.taobao.message.zhouyi.mvvm.support.net.mtop.MtopModelLoadDataCallBack;
import com.taobao.message.zhouyi.mvvm.thread.AliThreadPool;
import com.taobao.message.zhouyi.util.AppUtil;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.unit.center.mtop.info.MtopTaobaoAlimpBentleyLayoutInfoRequest;
import com.taobao.unit.center.mtop.info.MtopTaobaoAlimpBentleyLayoutInfoResponse;
import com.taobao.unit.center.mtop.sync.MtopTaobaoAlimpBentleyLayoutSyncRequest;
import com.taobao.unit.center.mtop.sync.MtopTaobaoAlimpBentleyLayoutSyncResponse;
import com.taobao.unit.center.templatesync.unitcenter.IUnitCenterLog;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class TBUnitCenterBusiness {
    private static final String TAG = "TBUnitCenterBusiness";
    /**
     * Created eagerly in the static block; the private constructor leaves getInstance as the only
     * way to reach it.
     */
    private static final TBUnitCenterBusiness instance;
    /**
     * Card ids with an info request in flight; every read and write synchronizes on the set
     * itself, because adding and removing happen on different threads.
     */
    private Set<String> taskSet = new HashSet<>();
    /**
     * The default log writes to Android logcat at error level, and setUnitCenterLog can swap it.
     */
    private IUnitCenterLog unitCenterLog = new IUnitCenterLog() {
        @Override
        public void e(String tag, String msg) {
            Log.e(tag, msg);
        }

        @Override
        public void e(String tag, Throwable t) {
            Log.e(tag, t.getMessage(), t);
        }
    };

    static {
        Dog.watch(461, "com.taobao.android:tb_unit_center");
        instance = new TBUnitCenterBusiness();
    }

    private TBUnitCenterBusiness() {
    }

    public static TBUnitCenterBusiness getInstance() {
        return instance;
    }

    public void setUnitCenterLog(IUnitCenterLog unitCenterLog) {
        // A null log is ignored, so unitCenterLog never becomes null and the callbacks can log
        // without a check.
        if (unitCenterLog == null) {
            return;
        }
        this.unitCenterLog = unitCenterLog;
    }

    public void requestUnitCenterLayoutSync(Map<String, Long> groupVersions, String nameSpace, int sdkVer, final IRemoteListener callback) {
        // Stays empty only if building the JSON throws, for example a null groupVersions; a map of
        // id_1 to 11 becomes {"id_1":11}.
        String groups = "";
        try {
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, Long> entry : groupVersions.entrySet()) {
                if (entry != null) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
            }
            groups = jsonObject.toJSONString();
        } catch (Throwable e) {
            MessageLog.e(TAG, e);
        }

        // An empty map still serializes to "{}", which is not empty, so that request is still
        // sent; only an exception stops the call here.
        if (TextUtils.isEmpty(groups)) {
            return;
        }

        MtopTaobaoAlimpBentleyLayoutSyncRequest request = new MtopTaobaoAlimpBentleyLayoutSyncRequest();
        // 告诉后端自己已知的版本信息 格式:{"id_1":11,"id_2":33}
        request.setGroups(groups);
        request.setNameSpace(nameSpace);
        request.setSdkVer(sdkVer);

        RemoteBusiness remoteBusiness = CMRemoteBusiness.build(AppUtil.getApplication(), request, AppUtil.getTTID());
        // Both outcomes are re-posted to the pool before the caller's listener runs, and a
        // listener that throws is logged instead of propagating.
        remoteBusiness.registerListener(new IRemoteListener() {
            public void onSuccess(final int type, final MtopResponse mtopResponse, final BaseOutDo baseOutDo, final Object o) {
                ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
                    @Override
                    public void execute() {
                        if (null != callback) {
                            try {
                                callback.onSuccess(type, mtopResponse, baseOutDo, o);
                            } catch (Throwable e) {
                                unitCenterLog.e("BaseRunnable", e);
                            }
                        }
                    }
                });

            }

            public void onError(final int type, final MtopResponse mtopResponse, final Object o) {
                ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
                    @Override
                    public void execute() {
                        if (null != callback) {
                            try {
                                callback.onError(type, mtopResponse, o);
                            } catch (Throwable e) {
                                unitCenterLog.e("BaseRunnable", e);
                            }
                        }
                    }
                });
            }
        });
        // The response class passed here is the type the result is parsed into.
        remoteBusiness.startRequest(MtopTaobaoAlimpBentleyLayoutSyncResponse.class);
    }

    public void requestUnitCenterLayoutInfo(final String cardId, String groupVersion, final IRemoteListener callback) {
        // A null or empty card id is logged and dropped before it can enter taskSet, so it never
        // blocks a later call.
        if (TextUtils.isEmpty(cardId)) {
            unitCenterLog.e(TAG, "requestUnitCenterLayoutInfo() 空cardId");
            return;
        }

        // 避免重复的任务
        synchronized (taskSet) {
            // Checking and adding under one lock means two threads asking for the same card cannot
            // both pass; the duplicate caller's listener is never called.
            if (taskSet.contains(cardId)) {
                unitCenterLog.e(TAG, "requestUnitCenterLayoutInfo() 重复cardId=" + cardId);
                return;
            } else {
                taskSet.add(cardId);
            }
        }

        // Logged at error level on every accepted call, not only on failure.
        unitCenterLog.e(TAG, "requestUnitCenterLayoutInfo() called with: cardId = [" + cardId + "], version = [" + groupVersion + "], callback = [" + callback + "]");
        MtopTaobaoAlimpBentleyLayoutInfoRequest request = new MtopTaobaoAlimpBentleyLayoutInfoRequest();
        request.setCardId(cardId);
        // The version is sent only when present; otherwise the request goes out with the card id
        // alone.
        if (!TextUtils.isEmpty(groupVersion)) {
            // 告诉后端自己已知的版本信息
            request.setVersion(groupVersion);
        }

        RemoteBusiness remoteBusiness = CMRemoteBusiness.build(AppUtil.getApplication(), request, AppUtil.getTTID());
        remoteBusiness.registerListener(new IRemoteListener() {
            public void onSuccess(final int type, final MtopResponse mtopResponse, final BaseOutDo baseOutDo, final Object o) {
                ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
                    @Override
                    public void execute() {
                        if (null != callback) {
                            try {
                                callback.onSuccess(type, mtopResponse, baseOutDo, o);
                            } catch (Throwable e) {
                                unitCenterLog.e("BaseRunnable", e);
                            }
                        }

                        // Removed after the listener runs, on success and on error alike, so the
                        // card can be requested again; if neither callback fires, the id stays and
                        // later requests for it are dropped.
                        synchronized (taskSet) {
                            taskSet.remove(cardId);
                        }
                    }
                });

            }

            public void onError(final int type, final MtopResponse mtopResponse, final Object o) {
                ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
                    @Override
                    public void execute() {
                        if (null != callback) {
                            try {
                                callback.onError(type, mtopResponse, o);
                            } catch (Throwable e) {
                                unitCenterLog.e("BaseRunnable", e);
                            }
                        }

                        synchronized (taskSet) {
                            taskSet.remove(cardId);
                        }
                    }
                });
            }
        });
        remoteBusiness.startRequest(MtopTaobaoAlimpBentleyLayoutInfoResponse.class);
    }

    public void requestUnitCenterLayoutPreview(final String cardId, String version, final MtopModelLoadDataCallBack callback) {
        final MtopApi api = new MtopApi();
        // The same string serves as the API name and as the key passed back with every load event,
        // so the callback can tell which request an event belongs to.
        api.RESPONSE_DATA_KEY = "mtop.taobao.alimp.bentley.layout.preview";
        api.API_NAME = "mtop.taobao.alimp.bentley.layout.preview";
        // The body is parsed into UnitCenterLayoutPreviewRespone, whose getData returns the
        // preview payload.
        api.responseClass = UnitCenterLayoutPreviewRespone.class;
        api.put("cardId", cardId);
        api.put("version", version);
        loadData(callback, api);
    }

    private void loadData(final MtopModelLoadDataCallBack callback, final MtopApi api) {
        // The connectivity check and the connect call both run inside the task handed to
        // AliThreadPool.runNow, not inline on the caller.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                // With no connected or connecting network the callback gets NO_NET, and no request
                // is made.
                if (!checkNetWork(AppUtil.getApplication())) {
                    callback.onLoadEvent(DataLoadEvent.NO_NET, api.RESPONSE_DATA_KEY);
                    return;
                }

                Class responseClass = api.responseClass;
                NetRequest request = new NetRequest(api, responseClass);
                ZyServiceManager.getInstance().getNetService(AppUtil.getApplication()).asynConnect(request, new NetDataListener() {
                    @Override
                    public void onProgress(String resultCode, int progress, int total) {
                    }

                    @Override
                    public void onDataArrive(NetResult res) {
                        // A null result and a failed result both become NO_DATA; an API-level
                        // failure goes to onError instead, with the error code, description and
                        // raw data.
                        if (res == null) {
                            callback.onLoadEvent(DataLoadEvent.NO_DATA, api.RESPONSE_DATA_KEY);
                            return;
                        }

                        if (!res.isSuccess()) {
                            callback.onLoadEvent(DataLoadEvent.NO_DATA, api.RESPONSE_DATA_KEY);
                            return;
                        }

                        if (!res.isApiSuccess()) {
                            callback.onError(api.RESPONSE_DATA_KEY, res.getErrCode(), res.getErrDescription(), res.getData());
                            return;
                        }

                        // An MtopResponseData result passes its model on; any other result is cast
                        // to BaseOutDo and its getData is passed, which for this API is the
                        // UnitCenterLayoutPreviewData object.
                        if (res.getData() instanceof MtopResponseData) {
                            MtopResponseData data = (MtopResponseData) res.getData();
                            callback.onLoadEvent(DataLoadEvent.SUCCESS, api.RESPONSE_DATA_KEY, data.getModel());
                        } else {
                            Object data = ((BaseOutDo) res.getData()).getData();
                            callback.onLoadEvent(DataLoadEvent.SUCCESS, api.RESPONSE_DATA_KEY, data);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns true at the first network in CONNECTED or CONNECTING state, so a link still being
     * set up counts as online; a missing manager, a null array or no such network gives false.
     */
    private boolean checkNetWork(Context context) {
        ConnectivityManager connecManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connecManager == null) {
            return false;
        }

        NetworkInfo[] info = connecManager.getAllNetworkInfo();
        if (info == null) {
            return false;
        }

        for (NetworkInfo network : info) {
            if (network == null) {
                continue;
            }

            NetworkInfo.State state = network.getState();
            if (state == null) {
                continue;
            }

            if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                return true;
            }
        }
        return false;
    }
}
