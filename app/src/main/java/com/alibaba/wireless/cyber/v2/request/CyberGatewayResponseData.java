/*
 * Payload that carries the protocol object returned by the gateway.
 */
package com.alibaba.wireless.cyber.v2.request;

import com.alibaba.wireless.cyber.v2.model.Protocol;

public class CyberGatewayResponseData {
    public Protocol data;
}
