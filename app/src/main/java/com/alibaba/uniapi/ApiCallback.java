/*
 * Receives a BridgeResponse through its single sendBridgeResponse method.
 */
package com.alibaba.uniapi;

import bridge.BridgeResponse;

public interface ApiCallback {

	void sendBridgeResponse(BridgeResponse dataResponse);

}
