package com.alibaba.wireless.ma.mtop;

import com.alibaba.wireless.net.NetClient;
import com.alibaba.wireless.share.mtop.AliQrcodeGenShareUrlRequest;
import com.alibaba.wireless.share.mtop.AliQrcodeGenShareUrlResponse;
import com.alibaba.wireless.share.mtop.GenShareUrlResponseData;
import com.alibaba.wireless.v5.request.V5RequestListener;

/**
 * 分享链接转换的api
 */
public class AliQrcodeGenShareUrlRequestApi {

    /**
     * 请求把分享链接转换成分享用的链接，params 为 JSON 串（如 {"newurl": 原链接}）
     */
    public static void request(String params, V5RequestListener<GenShareUrlResponseData> v5RequestListener) {
        AliQrcodeGenShareUrlRequest request = new AliQrcodeGenShareUrlRequest();
        request.setParams(params);
        NetClient netClient = new NetClient();
        netClient.asyncConnect(request, AliQrcodeGenShareUrlResponse.class, v5RequestListener);
    }
}
