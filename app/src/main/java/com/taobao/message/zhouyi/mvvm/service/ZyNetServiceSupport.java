/*
 * Sends NetRequests over MTOP, either blocking or in the background, and turns each MtopResponse
 * into a NetResult. Both paths convert the request through MtopUtil, build it with
 * AppUtil.getTTID(), choose POST or GET from the request, and parse the body with the supplied
 * ResponseDataParser, which defaults to ZyNetResponseDataParser. The asynchronous path wraps the
 * caller's listener and starts the request from a pool task. When MTOP finishes,
 * MtopFinishListenerProxy hands the result to the listener in a second pool task. The lifecycle
 * hooks are empty.
 */
package com.taobao.message.zhouyi.mvvm.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.zhouyi.mvvm.shell.ZyLazyInitService;
import com.taobao.message.zhouyi.mvvm.support.net.NetDataListener;
import com.taobao.message.zhouyi.mvvm.support.net.NetRequest;
import com.taobao.message.zhouyi.mvvm.support.net.NetResult;
import com.taobao.message.zhouyi.mvvm.support.net.NetService;
import com.taobao.message.zhouyi.mvvm.support.net.ResponseDataParser;
import com.taobao.message.zhouyi.mvvm.support.net.mtop.MtopUtil;
import com.taobao.message.zhouyi.mvvm.thread.AliThreadPool;
import com.taobao.message.zhouyi.util.AppUtil;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.MtopBuilder;

public class ZyNetServiceSupport extends ZyLazyInitService implements NetService {

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    private static final String TAG = ZyNetServiceSupport.class.getSimpleName();

    @Override
    public void init(Context context) {

    }

    @Override
    public void doLazyInit() {

    }

    @Override
    public void destory() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }


    @Override
    public NetResult syncConnect(NetRequest request) {
       return syncConnect(request, ZyNetResponseDataParser.instance());
    }

    @Override
    public NetResult syncConnect(NetRequest request, ResponseDataParser responseDataParser) {
        // Blocks the caller's thread until syncRequest returns.
        MtopRequest mtopRequest = MtopUtil.convertToMtopRequest(request.getRequestDO(), request.getApiExtraParams());
        MtopBuilder mtopBuilder = RemoteBusiness.build(mtopRequest, AppUtil.getTTID());
        if (request.isMethodPost()) {
            mtopBuilder.reqMethod(MethodEnum.POST);
        } else {
            mtopBuilder.reqMethod(MethodEnum.GET);
        }

        MtopResponse response = mtopBuilder.syncRequest();
        return toNetworkResult(request, response, responseDataParser);
    }

    @Override
    public void asynConnect(NetRequest request, NetDataListener networkcallBack) {
        asynConnect(request, networkcallBack, ZyNetResponseDataParser.instance());
    }

    @Override
    public void asynConnect(final NetRequest request, final NetDataListener dataListener, final ResponseDataParser responseDataParser) {

        // The wrapper turns a null dataListener into a no-op. asynConnectInThread therefore never
        // gets a null listener from this path, and the request is still sent.
        final NetDataListener netDataListener = new NetDataListener() {
            @Override
            public void onProgress(String param, int progress, int size) {
                if (dataListener != null) {
                    dataListener.onProgress(param, progress, size);
                }
            }

            @Override
            public void onDataArrive(NetResult networkResult) {
                if (dataListener != null) {
                    dataListener.onDataArrive(networkResult);
                }
            }
        };

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                asynConnectInThread(request, netDataListener, responseDataParser);
            }
        };
        // The request is built and started off the caller's thread.
        AliThreadPool.runNow(runnable);
    }

    @SuppressLint("LongLogTag")
    public void asynConnectInThread(NetRequest request, NetDataListener networkcallBack, ResponseDataParser responseDataParser) {

        // Only direct callers of this public method can hit this check. The listener is required
        // because the finish proxy calls it without a null check.
        if (networkcallBack == null) {
            Log.e(TAG, "NetDataListener is null");
            return;
        }

        MtopRequest mtopRequest = MtopUtil.convertToMtopRequest(request.getRequestDO(), request.getApiExtraParams());
        MtopBuilder mtopBuilder = RemoteBusiness.build(mtopRequest, AppUtil.getTTID());
        if (request.isMethodPost()) {
            mtopBuilder.reqMethod(MethodEnum.POST);
        } else {
            mtopBuilder.reqMethod(MethodEnum.GET);
        }
        // asyncRequest returns at once, and the proxy's onFinished runs when MTOP completes.
        mtopBuilder.addListener(new MtopFinishListenerProxy(request, networkcallBack, responseDataParser)).asyncRequest();
    }

    /**
     * Byte data and response code are always copied. data is assigned only when the body is
     * non-empty and a parser is given. Error code and description come from retCode and retMsg, so
     * one NetResult can carry both parsed data and an error code.
     */
    private NetResult toNetworkResult(NetRequest NetRequest, MtopResponse mtopResponse, ResponseDataParser responseDataParser) {

        NetResult networkResult = new NetResult();
        networkResult.setBytedata(mtopResponse.getBytedata());
        networkResult.setResponseCode(mtopResponse.getResponseCode());
        //解析数据模型
        if (mtopResponse.getBytedata() != null && mtopResponse.getBytedata().length != 0 && responseDataParser != null) {
            networkResult.data = responseDataParser.syncPaser(mtopResponse.getBytedata(), NetRequest.getOutputClass());
        }
        networkResult.setErrCode(mtopResponse.getRetCode());
        networkResult.setErrDescription(mtopResponse.getRetMsg());
        return networkResult;
    }

    /**
     * Carries one MTOP request's completion back to its NetDataListener. As an inner class, it
     * uses the enclosing service's toNetworkResult.
     */
    public class MtopFinishListenerProxy implements MtopCallback.MtopFinishListener {

        private NetRequest request;

        private NetDataListener dataListener;

        private ResponseDataParser parser;

        static {
            Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
            Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
        }

        public MtopFinishListenerProxy(NetRequest request, NetDataListener dataListener, ResponseDataParser parser) {
            this.request = request;
            this.dataListener = dataListener;
            this.parser = parser;
        }

        @Override
        public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
            MtopResponse mtopResponse = mtopFinishEvent.getMtopResponse();
            // Parsing runs on the thread that delivers the MTOP callback; only the listener call
            // is handed to the pool below.
            final NetResult networkResult = toNetworkResult(request, mtopResponse, parser);
            Runnable runnable = new Runnable() {
                static {
                    Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
                }

                @Override
                public void run() {
                    // This proxy never calls onProgress; only onDataArrive is delivered.
                    dataListener.onDataArrive(networkResult);
                }
            };
            AliThreadPool.runNow(runnable);
        }
    }
}
