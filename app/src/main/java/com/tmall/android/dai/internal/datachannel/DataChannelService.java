/*
 * Reads and writes model data through a remote data channel, and caches reads in a local database
 * table. syncReadData checks the read switch and the model's read strategy, then calls
 * sendReadData. sendReadData answers from an unexpired cache row or falls back to requestData.
 * requestData sends the request through DataSender and, for reads, stores the response body in the
 * cache on a background thread. writeData checks the write switch and strategy, then either hands
 * the request to DataUploadMgr or sends it without caching. Cache rows are keyed by user id, api
 * name and version, and a hash of the request.
 */
package com.tmall.android.dai.internal.datachannel;

import android.text.TextUtils;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.DAICallback;
import com.tmall.android.dai.DAIError;
import com.tmall.android.dai.adapter.DAIUserAdapter;
import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.adapter.AdapterBinder;
import com.tmall.android.dai.internal.database.WhereCondition;
import com.tmall.android.dai.internal.database.WhereConditionCollector;
import com.tmall.android.dai.internal.util.Analytics;
import com.tmall.android.dai.internal.util.JsonUtil;
import com.tmall.android.dai.internal.util.LogUtil;
import com.tmall.android.dai.internal.util.Md5;
import com.tmall.android.dai.internal.util.TaskExecutor;
import com.tmall.android.dai.model.DAIModel;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class DataChannelService {

    /**
     * Created lazily by getDataChannelCacheDao; read it only through that method so the
     * expired-row purge runs before first use.
     */
    private DataChannelCacheDao dcCacheDaoInstance;

    /**
     * Creates the DAO with a double-checked lock on the instance. A row expires when create_time +
     * expire_in <= now, both in milliseconds: a row written at 1000 with expire_in 500 is purged
     * from 1500 on. The purge runs inside the lock whenever the outer check found no DAO. A
     * failing purge is only logged and reported, so the DAO is still returned.
     */
    private DataChannelCacheDao getDataChannelCacheDao() {
        if (dcCacheDaoInstance == null) {
            synchronized (this) {
                // 防止多线程下多次创建
                if (dcCacheDaoInstance == null) {
                    dcCacheDaoInstance = new DataChannelCacheDao();
                }
                try {
                    // 每次打开时清理过期数据
                    WhereCondition where = new WhereCondition("create_time+expire_in<=" + System.currentTimeMillis());
                    dcCacheDaoInstance.delete(where.getText(), where.getValues());

                    Analytics.commitSuccess("LocalStorage", "removeData");
                } catch (Exception ex) {
                    LogUtil.logE("DataChannelService", ex.getMessage(), ex);

                    Analytics.commitFail("LocalStorage", "removeData", "dataChannel", ex.getMessage());
                }
            }
        }
        return dcCacheDaoInstance;
    }

    public DataChannelService() {
        // Registration happens in the constructor, so it comes before any read or write reported
        // through commitDataChannelStat.
        Analytics.registerDataChannelStat();
    }

    /**
     * Blocks the calling thread until the read callback fires, then returns the result list or
     * rethrows the error. The switch check and the strategy check throw error 113, and an
     * unregistered model throws 209, all before any cache lookup or network work.
     */
    public List<String> syncReadData(final DataChannelRequest request) throws DAIError {
        LogUtil.logModelAndReport(request.modelName, "同步读取数据, request=" + request);

        final long startTime = System.currentTimeMillis();
        //检测开关
        if (!SdkContext.getInstance().isDataChannelReadEnabled()) {
            throw new DAIError(113);
        }
        //检测策略
        DAIModel dai = SdkContext.getInstance().getModelComputeService().getRegisteredModel(request.modelName);
        if (dai == null) {
            throw new DAIError(209, "Model " + request.modelName + " not exists.");
        } else if (dai.getDataChannel() == null
                || dai.getDataChannel().getReadStrategy() == DataChannelStrategy.Close) {
            throw new DAIError(113);
        }

        // One-slot holder written by the callback, since the anonymous class can only capture
        // final locals. It carries either the result or a DAIError. It stays null when onSuccess
        // gets no arguments or onError gets a null error, and then null is returned.
        final Object[] resultData = new Object[1];
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        DAICallback callback = new DAICallback() {
            @Override
            public void onSuccess(Object... o) {
                if (o != null && o.length > 0) {
                    resultData[0] = o[0];
                }

                Analytics.commitDataChannelStat(request, null, System.currentTimeMillis() - startTime);

                LogUtil.logModelAndReport(request.modelName, "同步读取数据成功，耗时：" + (System.currentTimeMillis() - startTime) + "毫秒, 结果=" + String.valueOf(resultData[0]));

                countDownLatch.countDown();
            }

            @Override
            public void onError(DAIError daiError) {
                if (daiError != null) {
                    resultData[0] = daiError;

                    LogUtil.logModelAndReport(request.modelName, "同步读取数据失败，耗时：" + (System.currentTimeMillis() - startTime) + "毫秒, 错误码=" + daiError.errorCode);
                }

                Analytics.commitDataChannelStat(request, daiError, System.currentTimeMillis() - startTime);

                countDownLatch.countDown();
            }
        };
        sendReadData(SdkContext.Api.READ_DATA, request, callback);

        try {
            // The cache-hit path posts onSuccess to the main thread and the network path calls
            // back from the listener; this wait ends once either one counts the latch down.
            countDownLatch.await();
        } catch (Exception e) {
            LogUtil.logE("DataChannelService", e.getMessage(), e);
        }
        // A DAIError in the slot means onError ran; anything else is cast to the list the server
        // returned as result.
        if (resultData[0] != null && resultData[0] instanceof DAIError) {
            throw (DAIError) resultData[0];
        } else {
            return (List<String>) resultData[0];
        }
    }

    /**
     * Looks in the cache first. A miss requests the data with putCache true, so a response
     * carrying expiresIn > 0 is stored for later reads. A hit parses the cached body back into a
     * ReadDataResponse and delivers its result on the main thread, or null when parsing or its
     * data yields nothing.
     */
    private void sendReadData(final MtopApi mtopApi, final DataChannelRequest request, final DAICallback callback) {
        Analytics.commitCounter("DataChannelCounter", "readData");
        final DataChannelCache dc = getDataChannelCache(mtopApi, request);
        if (dc == null) {
            requestData(mtopApi, request, callback, true);
        } else {
            Analytics.commitCounter("DataChannelCounter", "localData");

            LogUtil.logModelAndReport(request.modelName, "读取数据时发现缓存，request=" + request + ", 缓存数据内容=" + dc);

            if (callback != null) {
                final ReadDataResponse response = JsonUtil.fromJson(dc.getData(), ReadDataResponse.class);
                TaskExecutor.executeMain(new Runnable() {
                    @Override
                    public void run() {
                        ReadDataResponseData responseData = null;
                        if (response != null) {
                            responseData = response.getData();
                        }
                        callback.onSuccess(responseData == null ? null : responseData.result);
                    }
                });
            }
        }
    }

    /**
     * Asynchronous write in which every outcome reaches callback, if one is given. A disabled
     * switch, a missing model or a Close write strategy is posted to the main thread through
     * notifyErrorCallback with error 111 or 209. innerCallback adds timing statistics and logging
     * before forwarding.
     */
    public void writeData(final DataChannelRequest request, final DAICallback callback) {
        LogUtil.logModelAndReport(request.modelName, "异步写入数据, request=" + request);

        final long startTime = System.currentTimeMillis();
        //检测开关
        if (!SdkContext.getInstance().isDataChannelWriteEnabled()) {
            notifyErrorCallback(callback, new DAIError(111));
        } else {
            //检测策略
            DAIModel dai = SdkContext.getInstance().getModelComputeService().getRegisteredModel(request.modelName);
            if (dai == null) {
                notifyErrorCallback(callback, new DAIError(209, "Model " + request.modelName + " not exists."));
            } else if (dai.getDataChannel() == null
                    || dai.getDataChannel().getWriteStrategy() == DataChannelStrategy.Close) {
                notifyErrorCallback(callback, new DAIError(111));
            } else {
                Analytics.commitCounter("DataChannelCounter", "writeData");

                DAICallback innerCallback = new DAICallback() {
                    @Override
                    public void onSuccess(Object... o) {
                        Analytics.commitDataChannelStat(request, null, System.currentTimeMillis() - startTime);

                        LogUtil.logModelAndReport(request.modelName, "异步写入数据成功，耗时：" + (System.currentTimeMillis() - startTime) + "毫秒。");

                        if (callback != null) {
                            callback.onSuccess(o);
                        }
                    }

                    @Override
                    public void onError(DAIError daiError) {
                        Analytics.commitDataChannelStat(request, daiError, System.currentTimeMillis() - startTime);

                        LogUtil.logModelAndReport(request.modelName, "异步写入数据失败，耗时：" + (System.currentTimeMillis() - startTime) + "毫秒，错误码：" + daiError.errorCode);

                        if (callback != null) {
                            callback.onError(daiError);
                        }
                    }
                };
                // Models whose upload priority is delayTime are queued in DataUploadMgr and
                // reported as written at once, on the calling thread, without waiting for the
                // upload. Other models go straight to the server with caching off.
                if (needAggregate(dai)) {
                    //开启上传聚合后，支持上传支持聚合的模型
                    DataUploadMgr.getInstance().writeData(request);
                    // 默认写入成功
                    innerCallback.onSuccess();
                } else {
                    requestData(SdkContext.Api.READ_DATA, request, innerCallback, false);
                }
            }
        }
    }

    private boolean needAggregate(DAIModel model) {
        return TextUtils.equals(model.getUploadPriority(), "delayTime");
    }

    /**
     * Sends the request fields under the short keys s, cmd and a1 to a4. Both failure callbacks
     * map to error 114 carrying the server's code and message. On success the result is passed on
     * whether or not caching happens.
     */
    private void requestData(final MtopApi mtopApi, final DataChannelRequest request, final DAICallback callback, final boolean putCache) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("s", String.valueOf(request.source));
        map.put("cmd", request.command);
        map.put("a1", request.arg1);
        map.put("a2", request.arg2);
        map.put("a3", request.arg3);
        map.put("a4", request.arg4);

        DataSender.getInstance().sendMtopData(mtopApi, map, new IRemoteBaseListener() {
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                LogUtil.logDAndReport("DataChannelService", "onSystemError, " + mtopResponse.getRetCode() + ":" + mtopResponse.getRetMsg());

                if (callback != null) {
                    callback.onError(new DAIError(114, mtopResponse.getRetCode() + ":" + mtopResponse.getRetMsg()));
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                LogUtil.logDAndReport("DataChannelService", "onError, " + mtopResponse.getRetCode() + ":" + mtopResponse.getRetMsg());

                if (callback != null) {
                    callback.onError(new DAIError(114, mtopResponse.getRetCode() + ":" + mtopResponse.getRetMsg()));
                }
            }

            @Override
            public void onSuccess(int i, final MtopResponse response, BaseOutDo baseOutDo, Object o) {
                ReadDataResponseData responseData = null;
                if (baseOutDo != null) {
                    // The cast relies on the api's response class being ReadDataResponse.
                    responseData = ((ReadDataResponse) baseOutDo).getData();
                }
                LogUtil.logD("DataChannelService", "onSuccess, responseData=" + responseData);

                // Only reads cache, and only when the server gave a positive lifetime. The whole
                // raw response body is stored, which is why sendReadData parses cached data as a
                // ReadDataResponse. The insert runs in the background so the callback below is not
                // delayed.
                if (putCache && responseData != null && responseData.expiresIn > 0) {
                    final long expiresIn = responseData.expiresIn;
                    TaskExecutor.executeBackground(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                DataChannelCache newDC = new DataChannelCache();
                                newDC.setData(new String(response.getBytedata(), 0, response.getBytedata().length, "UTF-8"));

                                if (!TextUtils.isEmpty(newDC.getData())) {
                                    // Stored as api:version, the same form getDataChannelCache
                                    // builds from the MtopApi when it looks the row up.
                                    newDC.setApi(response.getApi() + ":" + response.getV());
                                    newDC.setParam(getParamKey(request));
                                    newDC.setExpireIn(expiresIn);

                                    putDataChannelCache(newDC);
                                }
                            } catch (Exception e) {
                                LogUtil.logW("DataChannelService", e.getMessage(), e);
                            }
                        }
                    });
                }

                if (callback != null) {
                    callback.onSuccess(responseData == null ? null : responseData.result);
                }
            }
        });
    }

    /**
     * Posts the error to the main thread, so early rejections in writeData arrive asynchronously
     * like other results; a null callback is ignored.
     */
    private void notifyErrorCallback(final DAICallback callback, final DAIError error) {
        if (callback != null) {
            TaskExecutor.executeMain(new Runnable() {
                @Override
                public void run() {
                    callback.onError(error);
                }
            });
        }
    }

    /**
     * Matches only rows that have the current user's id, the same api:version, the same request
     * hash and an expiry still in the future. The user id is "0" when there is no adapter or its
     * id is empty. Any exception, including one from DAO creation, is logged and reported and
     * yields null, which sendReadData treats as a miss.
     */
    private DataChannelCache getDataChannelCache(MtopApi api, DataChannelRequest request) {
        DataChannelCache result;
        try {
            WhereConditionCollector wcc = new WhereConditionCollector();
            String ownerId = "0";
            DAIUserAdapter userAdapter = AdapterBinder.getUserAdapter();
            if (userAdapter != null && !TextUtils.isEmpty(userAdapter.getUserId())) {
                ownerId = userAdapter.getUserId();
            }
            wcc.whereAnd(new WhereCondition("owner_id=?", ownerId));
            wcc.whereAnd(new WhereCondition("api=?", api.getApiName() + ":" + api.getVersion()));
            wcc.whereAnd(new WhereCondition("param=?", getParamKey(request)));
            wcc.whereAnd(new WhereCondition("create_time+expire_in>" + System.currentTimeMillis()));
            WhereCondition where = wcc.combine();
            result = getDataChannelCacheDao().uniqueResult(null, where.getText(), where.getValues());
            Analytics.commitSuccess("LocalStorage", "readData");

            return result;
        } catch (Exception ex) {
            LogUtil.logE("DataChannelService", ex.getMessage(), ex);

            Analytics.commitFail("LocalStorage", "readData", "dataChannel", ex.getMessage());
            return null;
        }
    }

    /**
     * Stamps the owner and creation time here, so expiry counts from insertion. Failures are
     * logged and reported, not thrown.
     */
    private void putDataChannelCache(DataChannelCache newDC) {
        try {
            String ownerId = "0";
            DAIUserAdapter userAdapter = AdapterBinder.getUserAdapter();
            if (userAdapter != null && !TextUtils.isEmpty(userAdapter.getUserId())) {
                ownerId = userAdapter.getUserId();
            }
            newDC.setOwnerId(ownerId);
            newDC.setCreateTime(System.currentTimeMillis());
            getDataChannelCacheDao().insert(newDC);

            Analytics.commitSuccess("LocalStorage", "writeData");
        } catch (Exception ex) {
            LogUtil.logE("DataChannelService", ex.getMessage(), ex);

            Analytics.commitFail("LocalStorage", "writeData", "dataChannel", ex.getMessage());
        }
    }

    /**
     * MD5 hex of the request's JSON, so two requests with identical serialized fields map to the
     * same cache key; a null request gives the empty string.
     */
    private String getParamKey(DataChannelRequest request) {
        return request == null ? "" : Md5.md5Hex(JsonUtil.toJson(request).getBytes());
    }
}
