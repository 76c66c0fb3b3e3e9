/*
 * Asks the server which test bucket a buyer falls into for a given category, item and seller, and
 * reports the answer to a listener. The request is asynchronous. On success, the bucket id, an
 * autoShow flag and a show type are read from the reply's model. A failed call, empty data or a
 * null model all yield the defaults instead: bucket 1000, autoShow false, type offer. When the
 * listener is null, the result is dropped.
 */
package com.alibaba.wireless.detail_dx.bizserviceimp;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail_dx.bizservice.IInquiryBucketService;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;

/**
 * 询盘分流测试
 */
public class InquiryBucketServiceImp implements IInquiryBucketService {
    /**
     * These are the fallback values used by the one-argument call whenever no usable bucket comes
     * back.
     */
    public static final int DEFAULT_BUCKET = 1000;
    public static final String DEFAULT_TYPE = "offer";

    /**
     * Receives the result from the network callback, with either the server's values or the
     * defaults.
     */
    public interface InquiryBucketListener {
        void call(int bucketId, boolean autoShow, String showType);
    }

    @Override
    public void execute(String categoryId, String itemId, String sellerUserId, String buyerUserId, InquiryBucketListener inquiryBucketListener) {
        requestBucket(categoryId, itemId, sellerUserId, buyerUserId, inquiryBucketListener);
    }

    private void requestBucket(String categoryId, String itemId, String sellerUserId, String buyerUserId, final InquiryBucketListener inquiryBucketListener) {
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.1688.industry.app.quick.purchase.bucket";
        mtopApi.VERSION = "1.0";
        mtopApi.put("categoryId", categoryId);
        mtopApi.put("itemId", itemId);
        mtopApi.put("buyerUserId", buyerUserId);
        mtopApi.put("sellerUserId", sellerUserId);
        NetRequest netRequest = new NetRequest(mtopApi, MtopResponseData.class);
        NetService netService = (NetService) ServiceManager.get(NetService.class);
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onProgress(String requestId, int stage, int progress) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult.isApiSuccess() && null != netResult.data) {
                    Object model = ((MtopResponseData) netResult.data).getModel();
                    if (model == null) {
                        call(inquiryBucketListener);
                    } else {
                        // The model is cast to a fastjson JSONObject. getIntValue and
                        // getBooleanValue return 0 and false for missing keys, so a reply without
                        // bucketId yields bucket 0, not the default 1000. A missing showType is
                        // passed on as null.
                        JSONObject jb = (JSONObject) model;
                        int bucketId = jb.getIntValue("bucketId");
                        boolean autoShow = jb.getBooleanValue("autoShow");
                        String showType = jb.getString("showType");
                        call(inquiryBucketListener, bucketId, autoShow, showType);
                    }
                } else {
                    call(inquiryBucketListener);
                }
            }
        });
    }

    /**
     * Delivers the defaults, so the listener receives (1000, false, "offer"), for example after a
     * failed API call.
     */
    private void call(InquiryBucketListener inquiryBucketListener) {
        call(inquiryBucketListener, DEFAULT_BUCKET, false, DEFAULT_TYPE);
    }

    private void call(InquiryBucketListener inquiryBucketListener, int bucketId, boolean autoShow, String showType) {
        if (inquiryBucketListener != null) {
            inquiryBucketListener.call(bucketId, autoShow, showType);
        }
    }
}
