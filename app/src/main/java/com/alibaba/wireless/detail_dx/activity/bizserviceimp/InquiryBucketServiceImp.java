/*
 * Resolves a bucket number, an auto-show flag and a type for an offer, and delivers them through
 * InquiryBucketListener. Categories outside mroCategoryList get bucket 999 at once, with no
 * request. Listed categories query the login-requiring widget endpoint asynchronously. A failed
 * call, an empty payload or a success other than "true" falls back to DEFAULT_BUCKET, no auto-show
 * and DEFAULT_TYPE. Both fallbacks go through the same null-checking call helper.
 */
package com.alibaba.wireless.detail_dx.activity.bizserviceimp;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail_dx.activity.bizservice.IInquiryBucketService;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;

import java.util.Arrays;
import java.util.HashMap;

public class InquiryBucketServiceImp implements IInquiryBucketService {
    /**
     * Fallback bucket used whenever a listed category's request fails.
     */
    public static final int DEFAULT_BUCKET = 1000;
    public static final String DEFAULT_TYPE = "offer";
    /**
     * Category ids are matched exactly as strings; a null or unlisted id takes the 999 path.
     */
    private final String[] mroCategoryList =
            {"68", "59", "70", "5", "65", "8", "4", "55", "57", "10208", "53", "9", "201346017", "2805", "123614001", "1426", "1", "72", "12", "64", "509", "10", "2829"};

    @Override
    public void execute(String categoryId, String offerId, InquiryBucketListener cb) {
        if (isMroCategory(categoryId)) {
            requestBucket(categoryId, offerId, cb);
        } else {
            // Runs synchronously on the caller's thread, unlike the network result.
            call(cb, 999);
        }
    }

    private void requestBucket(String categoryId, String offerId, final InquiryBucketListener listener) {
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.taobao.widgetService.getJsonComponentRequireLogin";
        api.VERSION = "1.0";
        api.put("cid", "quickPurchaseBucketSec:quickPurchaseBucketSec");
        api.put("methodName", "execute");
        JSONObject object = new JSONObject();
        object.put("categoryId", categoryId);
        object.put("offerId", offerId);
        api.put("params", object.toJSONString());

        NetRequest request = new NetRequest(api, MtopResponseData.class);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onProgress(String phase, int readBytes, int totalBytes) {

            }

            @Override
            public void onDataArrive(NetResult response) {
                if (!response.isApiSuccess() || response.data == null) {
                    call(listener, DEFAULT_BUCKET);
                    return;
                }
                HashMap map = ((MtopResponseData) response.data).getData();
                if (map == null) {
                    call(listener, DEFAULT_BUCKET);
                    return;
                }
                // String.valueOf lets a Boolean or a String value parse alike; anything but "true"
                // in any case counts as failure.
                boolean success = Boolean.parseBoolean(String.valueOf(map.get("success")));
                if (!success) {
                    call(listener, DEFAULT_BUCKET);
                    return;
                }
                // data must be an integer value or numeric text. A missing value becomes "null",
                // so parseInt throws NumberFormatException and the listener is not reached.
                int bucket = Integer.parseInt(String.valueOf(map.get("data")));
                // A missing isAutoShow reads as false.
                boolean isAutoShow = Boolean.parseBoolean(String.valueOf(map.get("isAutoShow")));
                // A missing type falls back to DEFAULT_TYPE.
                String type = map.get("type") == null ? DEFAULT_TYPE : String.valueOf(map.get("type"));
                call(listener, bucket, isAutoShow, type);
            }
        });
    }

    /**
     * Fallback overload: no auto-show and DEFAULT_TYPE.
     */
    private void call(InquiryBucketListener listener, int bucket) {
        call(listener, bucket, false, DEFAULT_TYPE);
    }

    private void call(InquiryBucketListener listener, int bucket, boolean isAutoShow, String type) {
        // A null listener is allowed; the result is then dropped.
        if (listener != null) {
            listener.call(bucket, isAutoShow, type);
        }
    }


    private boolean isMroCategory(String categoryId) {
        // Wraps the array in a list on each call and scans it linearly.
        return Arrays.asList(mroCategoryList).contains(categoryId);
    }


    /**
     * Receives the bucket, auto-show flag and type; for unlisted categories it is invoked before
     * execute returns.
     */
    public interface InquiryBucketListener {
        void call(int bucket, boolean isAutoShow, String type);
    }
}
