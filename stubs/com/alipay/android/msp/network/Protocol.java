package com.alipay.android.msp.network;

// Stand-in for the payment SDK enum com.alipay.android.msp.network.Protocol (not served): the constants that the app uses,
// one for each way the request sender can send a request.

public enum Protocol {
    HTTP,
    RPC_V1,
    RPC_V2,
    RPC_V3,
    RPC_SDK_V3
}
