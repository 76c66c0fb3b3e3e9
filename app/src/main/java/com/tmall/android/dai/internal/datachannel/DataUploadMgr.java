/*
 * Buffers DataChannelRequest records in memory and uploads them in batches through one Mtop call.
 * writeData adds each request to a shared Vector under the class lock. It then either schedules an
 * immediate background upload once the count reaches the configured threshold, or a delayed upload
 * after the configured interval. The runnable that runs drains the whole list into maps, clears it
 * and resets its own waiting flag. requestUpdateDatas then turns the batch into JSON, and
 * sendCommonMtopData wraps it in a request that also reports analytics. The two waiting flags keep
 * at most one pending task of each kind.
 */
package com.tmall.android.dai.internal.datachannel;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.mrt.utils.LogUtil;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.tmall.android.dai.DAICallback;
import com.tmall.android.dai.DAIError;
import com.tmall.android.dai.adapter.DAIUserAdapter;
import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.adapter.AdapterBinder;
import com.tmall.android.dai.internal.util.Analytics;
import com.tmall.android.dai.internal.util.TaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 数据上传管理类
 */

class DataUploadMgr {

    private static final String TAG = "DataUploadMgr";
    /**
     * 聚合数据上传打开
     */
    private static final int AGGREGATION_ENABLED = 0;
    /**
     * 默认聚合时间：2秒
     */
    private static final int AGGREGATION_TIME = 2000;
    /**
     * 默认聚合数量：100
     */
    private static final int AGGREGATION_NUMBER = 100;

    /**
     * Pending requests. They are added, counted and cleared only while holding the
     * DataUploadMgr.class lock, so that lock, not the Vector's own locking, keeps those steps
     * consistent.
     */
    private Vector<DataChannelRequest> mDataChannelRequestList;
    private static volatile DataUploadMgr mInstance;
    /**
     * True from scheduling mNumberUploadRunnable until it drains the list; while set, writeData
     * only appends and schedules no upload of either kind.
     */
    private boolean isNumberUploadWaitingStatus = false;
    /**
     * True from scheduling the delayed mTimeUploadRunnable until it runs; a count-triggered upload
     * can still be scheduled meanwhile.
     */
    private boolean isTimeUploadWaitingStatus = false;

    static {
        Dog.watch(522, "com.tmall.android:dai");
    }

    private DataUploadMgr() {
        mDataChannelRequestList = new Vector<>();
    }

    /**
     * Double-checked locking; the volatile field makes the fully constructed instance visible to
     * threads that skip the lock.
     */
    public static DataUploadMgr getInstance() {
        if (mInstance == null) {
            synchronized (DataUploadMgr.class) {
                if (mInstance == null) {
                    mInstance = new DataUploadMgr();
                }
            }
        }
        return mInstance;
    }

    /**
     * Null requests are ignored. The count check comes before the time check, so reaching the
     * threshold uploads at once even while a timed upload is pending. Example with threshold 100:
     * request 1 starts a delayed upload, requests 2 to 99 only append, the 100th schedules an
     * immediate upload, and later writes only append until that upload clears the list.
     */
    void writeData(DataChannelRequest dataChannelRequest) {
        if (dataChannelRequest == null) {
            return;
        }
        synchronized (DataUploadMgr.class) {
            mDataChannelRequestList.add(dataChannelRequest);
            if (isNumberUploadWaitingStatus) {
                LogUtil.d(TAG, "NumberUploadWaitingStatus:" + isNumberUploadWaitingStatus);
                return;
            }
            int size = mDataChannelRequestList.size();
            // With the config default of 0, size >= 0 holds on every write, so each write that
            // finds no count upload pending schedules one immediately.
            if (size >= getUploadAggregationNumber()) {
                TaskExecutor.executeBackground(mNumberUploadRunnable);
                LogUtil.d(TAG, "start NumberUploadRunnable size=" + size);
                isNumberUploadWaitingStatus = true;
                return;
            }
            if (isTimeUploadWaitingStatus) {
                LogUtil.d(TAG, "TimeUploadWaitingStatus:" + isTimeUploadWaitingStatus);
                return;
            }
            TaskExecutor.executeBackgroundDelayed(mTimeUploadRunnable, getUploadAggregationTime());
            LogUtil.d(TAG, "start TimeUploadRunnable size=" + size);
            isTimeUploadWaitingStatus = true;
        }
    }


    /**
     * 获取聚合时间
     *
     * @return
     */
    private int getUploadAggregationTime() {
        // Reads aggregateTime in seconds from the EdgeComputingIsEnabled Orange namespace and
        // turns it into milliseconds, e.g. "3" gives 3000. A missing key yields "0" and so a delay
        // of 0; the 2000 ms constant is used only when the value does not parse as an integer.
        String aggregateTime = OrangeConfig.getInstance().getConfig("EdgeComputingIsEnabled", "aggregateTime", "0");
        try {
            LogUtil.d(TAG, "getUploadAggregationTime---->" + aggregateTime);
            return Integer.parseInt(aggregateTime) * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AGGREGATION_TIME;
    }

    /**
     * 获取聚合个数
     *
     * @return
     */
    private int getUploadAggregationNumber() {
        // Same lookup for aggregateNumber, used as a count without scaling; a non-numeric value
        // falls back to 100, while a missing key gives 0.
        String aggregateNumber = OrangeConfig.getInstance().getConfig("EdgeComputingIsEnabled", "aggregateNumber", "0");
        try {
            LogUtil.d(TAG, "getUploadAggregationNumber---->" + aggregateNumber);
            return Integer.parseInt(aggregateNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AGGREGATION_NUMBER;
    }

    /**
     * 个数达到
     */
    private Runnable mNumberUploadRunnable = new Runnable() {
        // Count-triggered upload on a background thread. The list is converted and cleared while
        // locked, and the network call runs after the lock is released, so writers are not blocked
        // during it.
        @Override
        public void run() {
            List<HashMap<String, String>> uploadList = null;
            synchronized (DataUploadMgr.class) {
                // A timed upload may already have drained the list; the flag is still reset so
                // later writes can schedule again.
                if (mDataChannelRequestList == null || mDataChannelRequestList.size() <= 0) {
                    isNumberUploadWaitingStatus = false;
                    return;
                }
                LogUtil.d(TAG, "UploadRunnable size=" + mDataChannelRequestList.size());
                try {
                    uploadList = getUploadDatas(mDataChannelRequestList);
                } catch (Exception e) {
                    // The finally block still clears the list and resets the flag, so a batch
                    // whose conversion throws is dropped and not retried.
                    return;
                } finally {
                    mDataChannelRequestList.clear();
                    isNumberUploadWaitingStatus = false;
                }
            }

            try {
                // The callback is null, so success or failure is only logged and reported by the
                // listeners.
                requestUpdateDatas(uploadList, null);
            } catch (Exception e) {
                LogUtil.e(TAG, "requestUpdateDatas", e);
            }
        }
    };

    /**
     * 时间间隔达到
     */
    private Runnable mTimeUploadRunnable = new Runnable() {
        // Delay-triggered counterpart of mNumberUploadRunnable with the same draining steps; it
        // resets only the time flag.
        @Override
        public void run() {
            List<HashMap<String, String>> uploadList = null;
            synchronized (DataUploadMgr.class) {
                if (mDataChannelRequestList == null || mDataChannelRequestList.size() <= 0) {
                    isTimeUploadWaitingStatus = false;
                    return;
                }
                LogUtil.d(TAG, "UploadWaitingRunnable size=" + mDataChannelRequestList.size());
                try {
                    uploadList = getUploadDatas(mDataChannelRequestList);
                } catch (Exception e) {
                    return;
                } finally {
                    mDataChannelRequestList.clear();
                    isTimeUploadWaitingStatus = false;
                }
            }
            try {
                requestUpdateDatas(uploadList, null);
            } catch (Exception e) {
                LogUtil.e(TAG, "requestUpdateDatas", e);
            }
        }
    };


    /**
     * Maps each request, in list order, to the short keys s, cmd and a1 to a4. source goes through
     * String.valueOf, and the other fields are stored as given, possibly null. Returns null for a
     * null or empty list.
     */
    private List<HashMap<String, String>> getUploadDatas(List<DataChannelRequest> dataChannelRequestList) throws Exception {
        if (dataChannelRequestList == null || dataChannelRequestList.size() <= 0) {
            return null;
        }
        List<HashMap<String, String>> uploadList = new ArrayList<>();
        for (DataChannelRequest dataChannelRequest : dataChannelRequestList) {
            HashMap<String, String> map = new HashMap<>();
            map.put("s", String.valueOf(dataChannelRequest.source));
            map.put("cmd", dataChannelRequest.command);
            map.put("a1", dataChannelRequest.arg1);
            map.put("a2", dataChannelRequest.arg2);
            map.put("a3", dataChannelRequest.arg3);
            map.put("a4", dataChannelRequest.arg4);
            uploadList.add(map);
        }
        return uploadList;
    }

    /**
     * 请求更新云端数据
     *
     * @param callback 回调
     */
    private void requestUpdateDatas(List<HashMap<String, String>> uploadList, final DAICallback callback) throws Exception {
        // Sends the batch as a JSON object holding the list under uploadDatas. Failures reach the
        // callback as DAIError 112 with the server's retCode and retMsg joined by a colon.
        if (uploadList == null || uploadList.size() <= 0) {
            LogUtil.dAndReport(TAG, "requestUpdateDatas. uploadDatas is null");
            return;
        }

        Map<String, List<HashMap<String, String>>> uploadDatas = new HashMap<>();
        uploadDatas.put("uploadDatas", uploadList);
        String uploadDatasStr = JSONObject.toJSONString(uploadDatas);
        sendCommonMtopData(SdkContext.Api.COMMON_UPLOAD, uploadDatasStr,
                new IRemoteBaseListener() {
                    @Override
                    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                        LogUtil.eAndReport(TAG, "onSystemError, " + mtopResponse.getRetCode() + ":" + mtopResponse.getRetMsg());
                        if (callback != null) {
                            callback.onError(new DAIError(112, mtopResponse.getRetCode() + ":" + mtopResponse.getRetMsg()));
                        }
                    }

                    @Override
                    public void onError(int i, MtopResponse mtopResponse, Object o) {
                        LogUtil.eAndReport(TAG, "onError, " + mtopResponse.getRetCode() + ":" + mtopResponse.getRetMsg());
                        if (callback != null) {
                            callback.onError(new DAIError(112, mtopResponse.getRetCode() + ":" + mtopResponse.getRetMsg()));
                        }
                    }

                    @Override
                    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                        // The cast assumes the API's response class is ReadDataResponse; the
                        // callback gets the result list, or null when the body or its data is
                        // missing.
                        ReadDataResponseData responseData = baseOutDo != null ? ((ReadDataResponse) baseOutDo).getData() : null;
                        LogUtil.dAndReport(TAG, "onSuccess, responseData=" + responseData);
                        if (callback != null) {
                            callback.onSuccess(responseData != null ? responseData.result : null);
                        }
                    }
                }
        );
    }


    /**
     * Builds and starts an Mtop request from the MtopApi settings. The JSON batch becomes a string
     * value under data, next to type batchParamService, and that map is serialised again, so the
     * payload is JSON text nested inside JSON. Empty input sends nothing and calls no listener.
     */
    private void sendCommonMtopData(MtopApi mtopApi,String uploadDatas,
                                   final IRemoteBaseListener listener
    ) throws Exception{

            if (TextUtils.isEmpty(uploadDatas)) {
                LogUtil.dAndReport(TAG, "sendCommonMtopData. data is empty");
                return;
            }
            MtopRequest mtopRequest = new MtopRequest();
            mtopRequest.setApiName(mtopApi.getApiName());
            mtopRequest.setVersion(mtopApi.getVersion());
            mtopRequest.setNeedEcode(mtopApi.isNeedEcode());
            mtopRequest.setNeedSession(mtopApi.isNeedSession());

            HashMap<String, String> dataMap = new HashMap<>();
            dataMap.put("type", "batchParamService");
            dataMap.put("data", uploadDatas);
            mtopRequest.setData(JSONObject.toJSONString(dataMap));

            // Reports each outcome to Analytics under DataChannel and mtop before forwarding it to
            // the caller's listener; system errors and business errors are reported the same way.
            IRemoteBaseListener mtopListener=new IRemoteBaseListener() {
                @Override public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                    Analytics.commitFail("DataChannel", "mtop", mtopResponse.getRetCode(), mtopResponse.getApi() + ":" + mtopResponse.getV() + "," + mtopResponse.getRetMsg(), true);
                    if (listener != null) {
                        listener.onSystemError(i, mtopResponse, o);
                    }
                }
                @Override public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo data, Object o) {
                    Analytics.commitSuccess("DataChannel", "mtop");
                    if (listener != null) {
                        listener.onSuccess(i, mtopResponse, data, o);
                    }
                }

                @Override public void onError(int i, MtopResponse mtopResponse, Object o) {
                    Analytics.commitFail("DataChannel", "mtop", mtopResponse.getRetCode(), mtopResponse.getApi() + ":" + mtopResponse.getV() + "," + mtopResponse.getRetMsg(), true);
                    if (listener != null) {
                        listener.onError(i, mtopResponse, o);
                    }
                }
            };

            RemoteBusiness remoteBusiness = RemoteBusiness.build(mtopRequest);

            // The ttid is set only when a user adapter exists and returns a non-empty value; an
            // empty one is logged as a warning and the request is still sent.
            DAIUserAdapter daiUserAdapter = AdapterBinder.getUserAdapter();
            if (daiUserAdapter != null) {
                String ttid = daiUserAdapter.getTtid();
                if (!TextUtils.isEmpty(ttid)) {
                    remoteBusiness.ttid(ttid);
                } else {
                    LogUtil.wAndReport(TAG, "TTID为空！");
                }
            }

            remoteBusiness.showLoginUI(mtopApi.isShowLoginUI());
            remoteBusiness.reqMethod(mtopApi.getMtopMethod());
            // The MtopApi itself is attached as the request context.
            remoteBusiness.requestContext = mtopApi;

            if (mtopApi.isUseWua()) {
                remoteBusiness.useWua();
            }
            remoteBusiness.addListener(mtopListener);
            // The response class decides which BaseOutDo type onSuccess receives.
            remoteBusiness.startRequest(mtopApi.getResponseClass());
    }

}
