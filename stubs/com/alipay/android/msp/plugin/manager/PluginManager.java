package com.alipay.android.msp.plugin.manager;

// Stand-in for the payment SDK class com.alipay.android.msp.plugin.manager.PluginManager (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class PluginManager {
    private static final TransChannel TRANS_CHANNEL = new TransChannel();
    private static final PbChannel PB_CHANNEL = new PbChannel();

    public static TransChannel getTransChannel() { return TRANS_CHANNEL; }
    public static PbChannel getPbChannel() { return PB_CHANNEL; }

    // The HTTP and protobuf RPC channels of the cashier; there is no server here, so a request gets no answer (null).
    public static class TransChannel {
        public <T> com.alipay.android.msp.network.model.ResData<T> requestData(com.alipay.android.msp.network.model.ReqData<T> reqData, com.alipay.android.msp.network.model.RequestConfig config) { return null; }
    }

    public static class PbChannel {
        public <T> com.alipay.android.msp.network.model.ResData<T> requestByPbv1(com.alipay.android.msp.network.model.ReqData<T> reqData, com.alipay.android.msp.network.model.RequestConfig config) { return null; }
        public <T> com.alipay.android.msp.network.model.ResData<T> requestByPbv2(com.alipay.android.msp.network.model.ReqData<T> reqData, com.alipay.android.msp.network.model.RequestConfig config) { return null; }
        public <T> com.alipay.android.msp.network.model.ResData<T> requestByPbv3(com.alipay.android.msp.network.model.ReqData<T> reqData, com.alipay.android.msp.network.model.RequestConfig config) { return null; }
    }
    public static com.alipay.android.msp.plugin.engine.IRenderEngine getRender() { return new com.alipay.android.msp.plugin.engine.IRenderEngine(); }
}
