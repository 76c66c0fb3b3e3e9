/*
 * Loads the layout protocol for image search results, either from a shared prefetch held in
 * FetchManager or by a direct MTOP request. With the prefetch flag set, getDataFromNet polls the
 * prefetch status every 25 ms until it leaves loading or a response is stored. It then delivers
 * that response or falls back to a network fetch. Network results are timed, validated and
 * reported before reaching the base onResponse. onDestroy stops the polling and cancels the
 * requests issued.
 */
package com.alibaba.wireless.divine_imagesearch.result.repertory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.cybertron.CybertronConfig;
import com.alibaba.wireless.cybertron.adapter.LayoutProtocolResponse;
import com.alibaba.wireless.cybertron.binding.LayoutProtocolUrlParse;
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolMtopRequest;
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolRepertory;
import com.alibaba.wireless.divine_imagesearch.monitor.ImageSearchMonitor;
import com.alibaba.wireless.divine_imagesearch.util.FetchManager;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.support.MtopUtil;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public class PicSearchLayoutProtocolRepertory extends LayoutProtocolRepertory {
     /**
      * Holds each request built by fetch so that onDestroy can cancel those still running.
      */
     private final List<MtopBusiness> mTopRequestList = new ArrayList<>();
    /**
     * Set from the page intent; while true, fetch leaves the onStart call to getDataFromNet.
     */
    private boolean mIsPrefetch = false;
    /**
     * Set by onDestroy so the 25 ms polling loop stops rescheduling itself.
     */
    private boolean mDestroyed = false;

    /**
     * Start of the current network request; reset to zero once a response is delivered.
     */
    private long startTime;
    /**
     * Duration measured in the last successful network callback; a prefetched response does not
     * update it.
     */
    private long consumedTime;

    public void setIsPrefetch(boolean mIsPrefetch) {
        this.mIsPrefetch = mIsPrefetch;
    }

    @Override
    protected void getDataFromNet(NetRequest netRequest) {
        // The prefetch path calls onStart itself; fetch skips it while mIsPrefetch is still set.
        if (mIsPrefetch) {
            onStart();
            recursive(netRequest);
        } else {
            fetch(netRequest);
        }
    }

    private void recursive(NetRequest netRequest) {
        // Keeps waiting only while the status is loading and nothing is stored; a stored response
        // ends the wait even if the status still reads loading.
        if ("loading".equals(FetchManager.getPrefetchStatus()) && FetchManager.getPreFetchLayoutProtocolResponse() == null) {
            // Re-checks after 25 ms on the handler; the mDestroyed check ends the chain once the
            // page is gone.
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!mDestroyed) {
                        recursive(netRequest);
                    }
                }
            }, 25);
        } else {
            // Any status other than succeed, including loading with a stored response, falls back
            // to a real network request.
            if ("succeed".equals(FetchManager.getPrefetchStatus())) {
                onResponse(FetchManager.getPreFetchLayoutProtocolResponse());
            } else {
                // fetch runs while mIsPrefetch is still true, so it skips onStart, which
                // getDataFromNet already called; only afterwards is the flag cleared.
                fetch(netRequest);
                mIsPrefetch = false;
            }
            // Clears the shared prefetch state in both branches, so a later page cannot pick up
            // this result.
            FetchManager.resetPrefetch();
        }
    }

    private void fetch(NetRequest netRequest) {

        // Only layout-protocol MTOP request objects are sent; for other types no request is made,
        // though onStart and the start time below still run.
        if (netRequest.getRequestDO() instanceof LayoutProtocolMtopRequest) {
            LayoutProtocolMtopRequest request = (LayoutProtocolMtopRequest) netRequest.getRequestDO();
            MtopRequest mtopRequest = new MtopRequest();
            mtopRequest.setApiName(request.getAPI_NAME());
            mtopRequest.setVersion(request.getVERSION());
            mtopRequest.setNeedEcode(false);//协议服务不需要鉴权

            Map<String, String> params = MtopUtil.parseDataParams(request);

            //param为String类型（json字符串）
            JSONObject mParams = JSON.parseObject(params.get("param"));
            //以下逻辑为自定义逻辑，根据具体服务端协议定义处理
            mParams.remove("imageBase64");
            // The image data is removed from the param JSON before it is written back into the
            // request data.
            params.put("param", mParams.toString());

            mtopRequest.setData(MtopUtil.converMapToDataStr(params));

            // Uses the MTOP instance named INNER, bound to the application.
            Mtop mtopInstance = Mtop.instance("INNER", AppUtil.getApplication());
            MtopBusiness mTopRequest = MtopBusiness.build(mtopInstance, mtopRequest);
            mTopRequest.registerListener(new IRemoteBaseListener() {
                @Override
                public void onError(int i, MtopResponse mtopResponse, Object o) {
                    onFail();
                }

                @Override
                public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                    // Only system errors are reported to FetchManager; business errors just call
                    // onFail.
                    FetchManager.getDataFromNetFailed(url, mtopResponse, "layoutProtocolRequest");
                    onFail();
                }

                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {

                    /****
                     *
                     *
                     *  统计接口耗时相关的数据
                     *
                     */
                    long endTime = System.currentTimeMillis();
                    // startTime is set at the end of fetch, after startRequest, so this measures
                    // the wait for the callback.
                    consumedTime = endTime - startTime;
                    // The end of the protocol request is handed to the monitor as the start time
                    // of the data request.
                    ImageSearchMonitor.INSTANCE.setDataRequestStartTime(endTime);


                    // Success needs a non-null body with data, response code 200 and the expected
                    // response class; every failure path reports to FetchManager, tracks a failed
                    // protocol fetch and calls onFail.
                    if (baseOutDo != null && baseOutDo.getData() != null
                            && mtopResponse.getResponseCode() == 200 && baseOutDo instanceof LayoutProtocolResponse) {
                        LayoutProtocolResponse response = (LayoutProtocolResponse) baseOutDo;

                        // The inherited validateLayoutProtocol check decides; a protocol that
                        // fails it is handled like a failed request.
                        if (validateLayoutProtocol(response)) {
                            FetchManager.getDataFromNetSucceed(url, startTime, endTime, consumedTime, mtopResponse, "layoutProtocolRequest");
                            onResponse(response);
                        } else {
                            FetchManager.getDataFromNetFailed(url, mtopResponse, "layoutProtocolRequest");
                            CybertronConfig.getCybertMonitor().trackFetchProtocol("Image_Search_Result", false, consumedTime);
                            onFail();
                        }
                    } else {
                        FetchManager.getDataFromNetFailed(url, mtopResponse, "layoutProtocolRequest");
                        CybertronConfig.getCybertMonitor().trackFetchProtocol("Image_Search_Result", false, consumedTime);
                        onFail();
                    }
                }
            }).startRequest(LayoutProtocolResponse.class);
            mTopRequestList.add(mTopRequest);
        }
        // On the prefetch path onStart already ran in getDataFromNet, so it is not repeated here.
        if (!mIsPrefetch) {
            onStart();
        }
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onResponse(LayoutProtocolResponse response) {
        // Every delivered response, prefetched or not, is tracked as a successful fetch using the
        // current consumedTime.
        CybertronConfig.getCybertMonitor().trackFetchProtocol("Image_Search_Result", true, consumedTime);
        startTime = 0;
        super.onResponse(response);
        // The analytics event is built on a background thread; consumedTime is read when the task
        // runs, not when it is posted.
        AliThreadPool.runInBackground(() -> {
            HashMap<String, String> params = new HashMap<>();
            params.put("consume", String.valueOf(consumedTime));
            params.put("url", url);
            // sceneName is taken from the URL query first, then from options, and is sent as an
            // empty string when neither has it.
            String sceneName = LayoutProtocolUrlParse.parse(url).get("sceneName");
            if (sceneName == null && options != null) {
                sceneName = options.get("sceneName");
            }
            params.put("sceneName", sceneName == null ? "" : sceneName);
            UTLog.customEvent("pic_search_get_analyse_result", params);

        });
    }


    public void onDestroy() {
        mDestroyed = true;
        for (MtopBusiness mtopBusiness : mTopRequestList) {
            // Skips requests that are already cancelled.
            if (!mtopBusiness.isTaskCanceled()) {
                mtopBusiness.cancelRequest();
            }
        }
        // Also clears the shared prefetch state, so the next page does not see this page's
        // prefetch status or response.
        FetchManager.resetPrefetch();
    }
}
