package com.alipay.android.msp.network;

// Stand-in for the payment SDK class com.alipay.android.msp.network.PackUtils (not served): packs a request's content for each
// protocol (protobuf v1/v2/v3, bytes, dynamic host); there is no packer here, so nothing is packed (null), which the sender reports as
// a packing failure.

import com.alipay.android.msp.network.model.ReqData;
import com.alipay.android.msp.network.model.RequestConfig;

public class PackUtils {
    public static ReqData packagePbv1Data(String content, int bizId, RequestConfig config) { return null; }
    public static ReqData packagePbv2Data(String content, int bizId, RequestConfig config) { return null; }
    public static ReqData packagePbv3DataForSdk(String content, int bizId, RequestConfig config) { return null; }
    public static ReqData packageBytesData(String content, int bizId, RequestConfig config) { return null; }
    public static ReqData packageDynamicHostData(String content, int bizId, RequestConfig config) { return null; }
}
